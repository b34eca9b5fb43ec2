/*
 * Builds Configs by running each section parser concurrently in the given scope and then setting
 * their results on the base config object parsed from the same JSON.
 */
package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.Configs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.json.JSONObject

internal suspend fun ConfigManager.parseConfigs(configs: String, scope: CoroutineScope): Configs {
    // Malformed JSON makes the JSONObject constructor throw before any parser starts.
    val config = JSONObject(configs)
    val gameUiConfig = scope.async { parseGameUiConfig(config) }
    val menuConfig = scope.async { parseMenuConfig(config) }
    val lobbyCommonStyles = scope.async { parseLobbyCommonStyles(config) }
    val lobbyStyles = scope.async { parseLobbyStyles(config) }
    val gameContent = scope.async { parseGameContent(config) }
    val licenseeSDK = scope.async { parseLicenseeSDK(config) }
    // The section jobs keep running while the base object is parsed, and each one is awaited only
    // inside apply.
    val configsObject = scope.async { parseConfig(configs) }.await()?.apply {
        // A null required section goes to configParsingError, while licenseeSDK is assigned as
        // returned, with no fallback.
        this.gameUIConfig = gameUiConfig.await() ?: configParsingError("gameUiConfig")
        this.menuConfig = menuConfig.await() ?: configParsingError("menuConfig")
        this.lobbyCommon = lobbyCommonStyles.await() ?: configParsingError("lobbyCommonStyles")
        this.lobbyLayout = lobbyStyles.await() ?: configParsingError("lobbyStyles")
        this.gameContent = gameContent.await() ?: configParsingError("gameContent")
        this.licenseeSDK = licenseeSDK.await()
    } ?: configParsingError("Config")
    // The lazy parser jobs are started only after the config object has been assembled.
    ConfigJsonParser.lazyConfigParserJobs.forEach {
        it.start()
    }
    return configsObject
}
