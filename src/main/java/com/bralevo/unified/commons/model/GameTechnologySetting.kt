package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What a game technology (its key in game_technologies_settings) allows and how its games are
 * loaded. [NULL] stands for a technology the config does not list.
 */
@JsonClass(generateAdapter = true)
class GameTechnologySetting(
    @Json(name = "integration_type")
    val integrationType: GameInfo.IntegrationType? = null,
    @Json(name = "overridden_technology")
    val overriddenTechnology: String? = null,
    @Json(name = "fun_mode_enabled")
    val isFunModeEnabled: Boolean = false,
    @Json(name = "downloadable")
    val isDownloadable: Boolean = false,
    @Json(name = "wrapper_allowed")
    val isWrapperAllowed: Boolean? = null,
    @Json(name = "native_menu")
    val nativeMenu: NativeMenu? = null,
    @Json(name = "use_script_for_game_search")
    val useScriptForGameSearch: Boolean = false,
    @Json(name = "disable_native_messages")
    val disableNativeMessages: Boolean = false,
    @Json(name = "loading_watermark_enabled")
    val loadingWatermarkEnabled: Boolean = false,
    @Json(name = "native_game_loader_needed")
    val isNativeGameLoaderNeeded: Boolean = false,
    @Json(name = "support_custom_link_in_browser")
    val supportCustomLinkInBrowser: Boolean = false,
    @Json(name = "regulation_panel_enabled")
    val isRegulationPanelEnabled: Boolean = false,
    @Json(name = "game_history_in_panel_enabled")
    val gameHistoryInPanelEnabled: Boolean = false,
    @Json(name = "game_search_in_panel_enabled")
    val gameSearchInPanelEnabled: Boolean = false,
    @Json(name = "glu_version")
    val gluVersion: List<String>? = null,
    @Json(name = "game_path_url")
    val gamePathUrl: String? = null,
    @Json(name = "download_from_native_distributed")
    val shouldDownloadGameFromNativeDistributed: Boolean = false,
    @Json(name = "version")
    val version: String? = null,
    @Json(name = "games_unique_versions")
    val gamesUniqueVersions: List<GamesUniqueVersion> = emptyList(),
    /** The folder of the technology's game assets, relative to the assets CDN. */
    @Json(name = "game_assets_folder")
    val gameAssetsFolder: String? = null,
    /** The folder of the technology's game modules, relative to the games CDN. */
    @Json(name = "game_resources_folder")
    val gameResourcesFolder: String? = null,
) {

    /**
     * The version of the listed unique version that names [gameId], else the technology's version.
     */
    fun getGameVersion(gameId: String): String? =
        gamesUniqueVersions.firstOrNull { gameId in it.gameCodes }?.version ?: version

    companion object {
        @JvmField
        val NULL = GameTechnologySetting()
    }
}
