/*
 * Loads and applies the app's configuration: Firebase remote config for the single app,
 * translations, game titles and descriptions, and the casino configs. Loading runs in suspend
 * functions that switch to Dispatchers.IO and pass their coroutine scope to the matching
 * overloads. ConfigManager writes its results into Repository, the I18N and GameInfo singletons
 * and GameWrapperFactory. The lateinit configApi must be assigned before loadTranslations or
 * loadGamesInfo run; loadSingleAppConfigFull does this before it loads translations.
 */
package com.bralevo.middle.configmanager

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.bralevo.game.GameWrapperFactory
import com.bralevo.middle.R
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.language.LanguageManager
import com.bralevo.middle.model.config.Configs
import com.bralevo.middle.model.config.FiltersConfig
import com.bralevo.middle.model.config.GameContentConfig
import com.bralevo.middle.model.config.file.ConfigFile
import com.bralevo.middle.model.config.lobby.sortFiltersSection.SortFiltersSectionState
import com.bralevo.middle.promotions.Promotions
import com.bralevo.middle.settings.Settings
import com.bralevo.singleapp.SingleAppConfig
import com.bralevo.unified.UnifiedConfigApi
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.game.GameInfo
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.config.model.LoadPHP
import com.bralevo.unified.config.utils.MultiDomain
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

@Suppress(
    "SpellCheckingInspection",
    "TooManyFunctions",

    )
/**
 * Holds the collaborators shared by the loading steps; internal members are open to the overloads
 * that take the coroutine scope.
 */
class ConfigManager(
    internal val repository: Repository,
    private val gamesRepository: GamesRepository,
    internal val languageManager: LanguageManager,
    internal val multiDomain: MultiDomain,
    internal val promotions: Promotions,
    private val sortFiltersSectionState: SortFiltersSectionState,
    val context: Context,
    internal val settings: Settings,
    internal val okHttpClient: OkHttpClient,
) {

    /**
     * Rebuilt on every loadSingleAppConfigFull call; reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var configApi: UnifiedConfigApi

    companion object {
        const val CONFIG_SHARED_PREF = "RawConfig"

        /**
         * The two extensions are const values, so the list gets their text even though they are
         * declared below it.
         */
        val LOADING_ANIMATION_EXTENSIONS = listOf(JSON_EXTENSION, PNG_EXTENSION)
        const val JSON_EXTENSION = ".json"
        const val PNG_EXTENSION = ".png"

        const val EMPTY_CONFIG = ""
        const val LAST_SAVED_CONFIG_KEY = "LastSavedConfigKey"

        /**
         * "{1}" in these paths is a locale placeholder that constructUrlWithLocale replaces.
         */
        const val LICENSEE_TRANSLATION_FILE_NAME = "translations/{1}.json"
        const val GAME_TITLE_CONFIG = "translations/gameTitlesConfig.json"
        const val GAME_TITLE_LOCALIZATION_CONFIG_PATH = "translations/gameTitles/{1}.json"
        const val GAME_DESCRIPTION_CONFIG = "translations/gameDescriptions/{1}.json"
        const val TRANSLATION_FILE_NAME = "translations/{1}.json"

        const val LICENSEE_SDK_KEY = "Licensee_SDK"
        const val GAME_DESCRIPTION_PREFIX = "gameDescriptions_%s"
        /**
         * Shared by all instances: every new ConfigManager overwrites it in init, and reading it
         * before the first instance is built throws.
         */
        internal lateinit var loadPhpURL: String

        /**
         * Looks up the resource named "assetsStructureFromCI" and passes the bundled
         * assets_structure string as the default.
         */
        fun getAssetsStructure(context: Context): String =
            AndroidUtils.getResourceValueByName(
                context,
                "assetsStructureFromCI",
                String::class.java,
                context.getString(R.string.assets_structure)
            )

        fun getLoadPhpUrl(context: Context): String =
            AndroidUtils.getResourceValueByName(
                context,
                "configsUrlFromCI",
                String::class.java,
                context.getString(R.string.configs_CDN)
            )
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(CONFIG_SHARED_PREF, Context.MODE_PRIVATE)

    init {
        loadPhpURL = getLoadPhpUrl(context)
    }

    /**
     * Returns Nothing, so callers can use it after an elvis operator to end a failed parse.
     */
    internal fun configParsingError(loadingTag: String): Nothing =
        throw IllegalArgumentException("$loadingTag wasn't parsed.")

    /**
     * Moves to the IO dispatcher and gives its scope to the two-argument overload, which does the
     * building.
     */
    suspend fun buildConfigs(loadedConfigs: String): Configs = withContext(Dispatchers.IO) {
        buildConfigs(loadedConfigs, this)
    }

    /**
     * Fetches and activates the Firebase remote config, then parses the single app config
     * stored under [remoteConfigKey].
     */
    suspend fun loadSingleAppConfig(remoteConfigKey: String) {
        // The argument is the minimum fetch interval in seconds; activate() must follow so that
        // `all` shows the fetched values.
        Firebase.remoteConfig.fetch(20L).await()
        Firebase.remoteConfig.activate().await()
        val all = Firebase.remoteConfig.all
        // A missing key fails with the list of keys that were found, rather than parsing an empty
        // string.
        if (!all.keys.contains(remoteConfigKey)) {
            throw NoSuchElementException(
                "Firebase.remoteConfig[${all.keys.joinToString()}] does not contain '$remoteConfigKey'"
            )
        }
        val json = all[remoteConfigKey]?.asString() ?: ""
        repository.singleAppConfig =
            ConfigJsonParser.moshi.adapter(SingleAppConfig::class.java).fromJson(json)
    }

    suspend fun loadTranslations(context: Context) {
        // Before the casino config is initialized, both languages come from singleAppConfig's
        // defaultLanguage, so they are equal and only one file is loaded.
        val defaultLanguage =
            if (repository.isCasinoConfigInitialized) languageManager.defaultLanguage.isoCode else repository.singleAppConfig!!.defaultLanguage
        val currentLanguage =
            if (repository.isCasinoConfigInitialized) languageManager.getLocalizedLanguage(
                context
            ).isoCode else repository.singleAppConfig!!.defaultLanguage

        // This load sits outside the try, so its failures reach the caller; later failures are
        // only printed.
        val translationJson = configApi.loadTranslation(okHttpClient, defaultLanguage)
        try {
            // Example: default "en" and current "de" load two files; I18N gets "de" content first
            // and "en" as the second source.
            val localizedTranslationJson =
                if (defaultLanguage == currentLanguage) translationJson else configApi.loadTranslation(
                    okHttpClient,
                    currentLanguage
                )
            // log exception here, if both configs are empty
            if (translationJson.sharedTranslation.isEmpty() && localizedTranslationJson.sharedTranslation.isEmpty()) {
                // Thrown inside the try, so it is caught below and I18N keeps its previous files.
                throw RuntimeException("No localization file.")
            }
            I18N.get().setFiles(
                currentLanguage,
                localizedTranslationJson.sharedTranslation,
                translationJson.sharedTranslation
            )
            I18N.get().setLicenseeFiles(
                localizedTranslationJson.licenseeTranslation,
                translationJson.licenseeTranslation
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Loads the translation files specified by the provided file names.
     *
     * @return a map of [filename] to [json_content]. if [json_content] is null,
     * the file was not loaded.
     */
    suspend fun loadTranslationsWithLocale(
        loader: FilesLoader,
        defaultFileName: String,
        localizedFileName: String,
    ): Map<String, String?> {

        // Any loading exception becomes null, so one missing file does not stop the other from
        // loading.
        suspend fun loadLanguageIfNeeded(fileName: String): String? {
            try {
                return loader.loadFile(fileName)
            } catch (e: Exception) {
                return null
            }
        }

        val translationsResult = HashMap<String, String?>()
        val english = loadLanguageIfNeeded(defaultFileName)
        // Names that differ only in case reuse the first result. For "en.json" and "EN.json", one
        // load fills both map keys; for identical names the map has a single entry.
        val localized =
            if (localizedFileName.equals(defaultFileName, ignoreCase = true)) english
            else loadLanguageIfNeeded(localizedFileName)

        translationsResult[defaultFileName] = english
        translationsResult[localizedFileName] = localized
        return translationsResult
    }

    suspend fun loadGamesInfo(context: Context) {
        // Only an explicit false skips loading; any other value continues.
        if (repository.configs.licenseeSettings.isTranslateGameTitles == false) return

        val currentLanguageIsoCode = languageManager.getLocalizedLanguage(context).isoCode
        val translation =
            configApi.loadGameTitlesTranslation(okHttpClient, currentLanguageIsoCode)
        val sharedTitles = translation.sharedTranslation
        // Shared titles are added before licensee titles, and an empty part is not passed on.
        if (sharedTitles.isNotEmpty()) {
            GameInfo.get().addGameTitles(sharedTitles)
        }
        val licenseeTitles = translation.licenseeTranslation
        if (licenseeTitles.isNotEmpty()) {
            GameInfo.get().addGameTitles(licenseeTitles)
        }
    }

    /**
     * Needs repository.configs to be loaded, because every line after the reset reads it.
     */
    fun prepareGames() {
        sortFiltersSectionState.resetTag()
        // An empty string clears the checked category.
        sortFiltersSectionState.updateCategoryCheckedStateFlow("")
        GameWrapperFactory.environmentName = repository.configs.licenseeEnvironmentConfig.casinoName
        GameWrapperFactory.clientSkin = repository.configs.licenseeEnvironmentConfig.clientSkin
        gamesRepository.setGameContentConfig(repository.configs.gameContent)
    }

    /**
     * Blank text counts as empty: "  " returns defaultValue, and isNullOrBlank's contract lets
     * value be returned as non-null.
     */
    fun defaultIfEmpty(value: String?, defaultValue: String): String =
        if (value.isNullOrBlank()) defaultValue else value

    suspend fun loadConfigs(
        context: Context,
        loader: FilesLoader,
        config1Url: String?,
        loaderServiceUrl: String?,
        bonusServiceUrl: String?,
        configsUrlFromCI: String?,
        updateConfigsFunction: ((GameContentConfig, FiltersConfig) -> Unit)?
    ) {
        // Runs the whole load on the IO dispatcher; the arguments are passed to loadConfigsBlock
        // in a different order.
        withContext(Dispatchers.IO) {
            loadConfigsBlock(configsUrlFromCI, config1Url, context, loaderServiceUrl, bonusServiceUrl, loader, updateConfigsFunction)
        }
    }

    /**
     * Returns true even when loading fails; the error is only logged.
     */
    suspend fun loadGameTitles(loader: FilesLoader, url: String): Boolean {
        try {
            GameInfo.get().addGameTitles(loader.loadFile(url))
        } catch (e: Exception) {
            Logger.e(e.message)
        }
        return true
    }

    /**
     * On a failed load, null is still passed to setGameDescriptions, and the result is true in
     * either case.
     */
    suspend fun loadLocalizedGameDescriptions(loader: FilesLoader, url: String, licenseesGamesDescriptionPath: String): Boolean {
        var gameDescriptions: String? = try {
            loader.loadFile(url)
        } catch (e: Exception) {
            Logger.e(e.message)
            null
        }

        GameInfo.get().setGameDescriptions(gameDescriptions)
        return true
    }

    suspend fun loadSingleAppConfigFull(loader: FilesLoader, remoteConfigKey: String) {
        loadSingleAppConfig(remoteConfigKey)
        // Waits for every queued parser job and then empties the list, so a later call does not
        // wait on finished jobs again.
        ConfigJsonParser.lazyConfigParserJobs.joinAll()
        ConfigJsonParser.lazyConfigParserJobs.clear()

        // Uses the bundled assets_structure string directly, not the CI-named resource that
        // getAssetsStructure checks first.
        repository.singleAppConfig!!.assetsStructure = context.resources.getString(R.string.assets_structure)
        // No casino config was loaded yet: the translations lie in the folders that the build's
        // load.php names for that assets structure.
        configApi = UnifiedConfigApi(context, multiDomain)
        // Must finish before loadTranslations, which reads the translations through this freshly
        // created configApi.
        configApi.loadPhp(okHttpClient, loadPhpURL, repository.singleAppConfig!!.assetsStructure)
        loadTranslations(context)
    }

    internal suspend fun loadAndParseConfigs(loaderServiceUrl: String,
            component: LoadPHP,
            configsUrlFromCI: String,
            loader: FilesLoader,
            updateConfigsFunction: ((GameContentConfig, FiltersConfig) -> Unit)?
        ) {
            // Switches to IO and passes this scope as the first argument of
            // loadAndParseConfigsBlock.
            withContext(Dispatchers.IO) {
                loadAndParseConfigsBlock(this, updateConfigsFunction, loaderServiceUrl, component, configsUrlFromCI, loader)
            }
        }

    /**
     * Example: path "translations/{1}.json" with locale "de" gives the processed service URL, then
     * "/translations/de.json"; every "{1}" is replaced.
     */
    fun constructUrlWithLocale(loaderServiceUrl: String, path: String, locale: String) = multiDomain.processUrl(loaderServiceUrl) + "/" + path.replace("{1}", locale)

    /**
     * Only an exact ".png" gives BASE64; ".PNG", ".json" and null all give JSON.
     */
    fun extensionToContentType(extension: String?): FilesLoader.ContentType = if (extension == PNG_EXTENSION) FilesLoader.ContentType.BASE64 else FilesLoader.ContentType.JSON

    /**
     * A null name (the licensee names no animation) keeps the bundled one: nothing is loaded.
     */
    suspend fun fetchAppLoadingAnimation(configs: Configs, filesLoader: FilesLoader, filePath: String?): ConfigFile? = coroutineScope {
        // coroutineScope returns only after any children started in the passed scope have
        // finished; a null filePath returns null without calling the overload.
        filePath?.let { fetchAppLoadingAnimation(this, filesLoader, configs, it) }
    }
}
