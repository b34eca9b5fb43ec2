/*
 * Turns config text into model objects with the shared ConfigJsonParser Moshi instance.
 * parseConfig reads the whole text. Each section parser takes the already parsed JSONObject, pulls
 * its key's object with optJSONObject, and turns that object back into text for the class's
 * adapter. The Licensee SDK section is read as a map from string to SdkInfo.
 */
package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.Configs
import com.bralevo.middle.model.config.GameContentConfig
import com.bralevo.middle.model.config.GameMenuCommon
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles
import com.bralevo.middle.model.config.lobby.LobbyStyles
import com.bralevo.middle.model.menu.MenuConfig
import com.bralevo.middle.model.sdk.SdkInfo
import com.squareup.moshi.Types
import org.json.JSONObject

/*
 * The config sections parsed apart from the main Configs object, each from its own key of the
 * merged config. A missing section gives null.
 */

internal fun parseConfig(configs: String): Configs? =
    ConfigJsonParser.moshi.adapter(Configs::class.java).fromJson(configs)

internal fun parseGameUiConfig(config: JSONObject): GameMenuCommon? =
    parseSection(config, GameMenuCommon.CONFIG_KEY, GameMenuCommon::class.java)

internal fun parseMenuConfig(config: JSONObject): MenuConfig? =
    parseSection(config, MenuConfig.CONFIG_KEY, MenuConfig::class.java)

internal fun parseLobbyCommonStyles(config: JSONObject): LobbyCommonStyles? =
    parseSection(config, LobbyCommonStyles.CONFIG_KEY, LobbyCommonStyles::class.java)

internal fun parseLobbyStyles(config: JSONObject): LobbyStyles? =
    parseSection(config, LobbyStyles.CONFIG_KEY, LobbyStyles::class.java)

internal fun parseGameContent(config: JSONObject): GameContentConfig? =
    parseSection(config, GameContentConfig.CONFIG_KEY, GameContentConfig::class.java)

/**
 * A Map class literal loses its key and value types, so the full generic type is built for Moshi
 * here.
 */
internal fun parseLicenseeSDK(config: JSONObject): Map<String, SdkInfo>? {
    val section = config.optJSONObject(ConfigManager.LICENSEE_SDK_KEY) ?: return null
    val type = Types.newParameterizedType(Map::class.java, String::class.java, SdkInfo::class.java)
    return ConfigJsonParser.moshi.adapter<Map<String, SdkInfo>>(type).fromJson(section.toString())
}

/**
 * optJSONObject also gives null when the key holds an array, string or number, so such a section
 * reads as absent rather than failing. Each section is serialized again with toString before Moshi
 * parses it.
 */
private fun <T> parseSection(config: JSONObject, key: String, clazz: Class<T>): T? {
    val section = config.optJSONObject(key) ?: return null
    return ConfigJsonParser.moshi.adapter(clazz).fromJson(section.toString())
}
