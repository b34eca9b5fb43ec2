/*
 * Loads and applies the app's configs within a timed trace. It records the load-PHP URL and builds
 * a new config API. Through that API it fetches the load-PHP data, which holds the config URLs,
 * and then the configs for the given gateway and skin. It hands both to loadAndParseConfigs and
 * finally stores the resolved utils URL in the repository.
 */
package com.bralevo.middle.configmanager

import android.content.Context

import com.bralevo.middle.model.config.FiltersConfig
import com.bralevo.middle.model.config.GameContentConfig
import com.bralevo.unified.UnifiedConfigApi
import com.bralevo.unified.config.utils.Utils
import com.bralevo.unified.utils.Logger

internal suspend fun ConfigManager.loadConfigsBlock(
    assetsStructure: String?, loadPhpUrl: String?, context: Context,
    gatewayUrl: String?, skinUrl: String?, filesLoader: FilesLoader,
    onConfigsObtained: ((GameContentConfig, FiltersConfig) -> Unit)?,
) {
    assetsStructure?.let { Logger.i("Assets structure: $assetsStructure") }
    Logger.traceWithTime("loadConfigsBlock") {
        // A null or blank argument keeps the previously stored ConfigManager.loadPhpURL.
        if (loadPhpUrl?.isNotBlank() == true) ConfigManager.loadPhpURL = loadPhpUrl
        val structure = assetsStructure ?: ConfigManager.getAssetsStructure(context)
        Logger.i("Obtained assets structure: $structure")

        configApi = UnifiedConfigApi(context, multiDomain)

        // Gets the actual config URLs:
        val loadPHPData =
            configApi.loadPhp(okHttpClient, ConfigManager.loadPhpURL, structure)

        val configsUrl = configApi.loadConfigs(okHttpClient, gatewayUrl, skinUrl)

        loadAndParseConfigs(configsUrl, loadPHPData, ConfigManager.loadPhpURL,
            filesLoader, onConfigsObtained)

        val utils = loadPHPData.utils
        // Set to an empty string when the load-PHP data has no utils entry.
        repository.utilsUrl = if (utils != null) {
            val processUrl = multiDomain.processUrl(utils)
            Utils.resolveRelativePath(processUrl, ConfigManager.loadPhpURL)
        } else ""

    }
}
