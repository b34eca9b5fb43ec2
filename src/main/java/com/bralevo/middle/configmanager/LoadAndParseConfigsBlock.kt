/*
 * Applies parsed configs: it fills the licensee environment's CDN paths from the load-PHP asset
 * entry. It then either stores the configs in the repository and initialises promotions and
 * language, or passes game content and filters to the callback. Next it loads the logo and
 * progress animations into settings, one after the other. Only on the repository path does it then
 * run the secondary configs and prepare games.
 */
package com.bralevo.middle.configmanager

import android.net.Uri

import com.bralevo.game.GameWrapperFactory
import com.bralevo.middle.model.config.FiltersConfig
import com.bralevo.middle.model.config.GameContentConfig
import com.bralevo.middle.model.config.parseCommandMapping
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.config.utils.Utils
import com.bralevo.unified.config.model.LoadPHP

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun ConfigManager.loadAndParseConfigsBlock(
    scope: CoroutineScope,
    onConfigsObtained: ((GameContentConfig, FiltersConfig) -> Unit)?,
    configsUrl: String,
    loadPHP: LoadPHP,
    loadPhpUrl: String,
    filesLoader: FilesLoader,
) {
    // True only when no callback is given; it picks the repository path here and again before the
    // secondary configs.
    val waitForConfigs = onConfigsObtained == null

    val configs = buildConfigs(configsUrl)

    // If assetsUrls has no entry under the load-PHP assetsUrls key, every CDN path below keeps its
    // previous value.
    configs.assetsUrls?.get(loadPHP.assetsUrls)?.let { assets ->
        configs.licenseeEnvironmentConfig.apply {
            gamesCdnPath = Utils.resolveRelativePath(assets.gameCdn, loadPhpUrl)
            // Keeps only the scheme and authority of the CMS URL, dropping path and query; a null
            // or blank value gives an empty string.
            gamesPortalCdnPath = loadPHP.contentConfigCMS
                ?.takeIf { it.isNotBlank() }
                ?.let { Uri.parse(it) }
                ?.run {
                    Uri.Builder()
                        .scheme(scheme)
                        .authority(authority)
                        .build()
                        .toString()
                }
                .orEmpty()

            // The game-assets, lobby-assets and configs paths resolve against the brand configs
            // URL, itself resolved against loadPhpUrl, while gameCdn resolves directly against
            // loadPhpUrl.
            val pathResolvedFromAssets =
                Utils.resolveRelativePath(multiDomain.processUrl(loadPHP.brandConfigs), loadPhpUrl)
            gamesAssetsCdnPath = Utils.resolveRelativePath(assets.gameAssetsCdn, pathResolvedFromAssets)
            lobbyAssetsCdnPath = Utils.resolveRelativePath(assets.lobbyAssetsCdn, pathResolvedFromAssets)
            configsCdnPath = Utils.resolveRelativePath(assets.configsCdn, pathResolvedFromAssets)
            GameWrapperFactory.environmentName = casinoName
            GameWrapperFactory.clientSkin = clientSkin
        }
    }

    if (waitForConfigs) {
        // Launched without waiting, so the side effect may still run while the repository fields
        // below are assigned.
        scope.launch {
            configsSideEffect(configs)
        }
        repository.configs = configs
        repository.configsString = configsUrl
        repository.commandMappingConfig = parseCommandMapping(configsUrl)

        // Throws if lobbyCommon lacks this key or holds a value that is not a Style.
        promotions.cacheOrderedContentKeys(
            (configs.lobbyCommon["screen_tabs:promotions_and_external"]!! as Style)
                .orderedContent.keys
        )
        promotions.cachePromotionsScreenType(configs.licenseeSettings.promotionsScreenType)

        languageManager.init()
    } else {
        onConfigsObtained?.invoke(configs.gameContent, configs.filters)
    }

    // Awaiting right after async makes the two animation loads sequential; a null result leaves
    // settings unchanged.
    scope.async {
        loadLogoAnimationFile(configs, filesLoader)
    }.await()?.let {
        settings.appLoadingLogoAnimation = it.content
        settings.appLoadingLogoAnimationType = it.contentType
    }

    scope.async {
        loadProgressIndicatorAnimationFile(configs, filesLoader)
    }.await()?.let {
        settings.appLoadingProgressAnimation = it.content
        settings.appLoadingProgressAnimationType = it.contentType
    }

    if (waitForConfigs) {
        Utils.resolveRelativePath(
            loadPHP.sharedConfigs, loadPhpUrl
        )
        Utils.resolveRelativePath(
            multiDomain.processUrl(loadPHP.brandConfigs),
            loadPhpUrl
        )

        // Suspends until secondaryConfigs and any coroutines it starts in this scope finish, so
        // prepareGames runs after them.
        coroutineScope {
            secondaryConfigs()
        }

        prepareGames()
    }
}
