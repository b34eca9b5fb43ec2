/*
 * Base class for per-technology game resources, with shared helpers in the companion. get() asks
 * the lobby for a game's technology, builds a GameSourceProvider and creates the matching
 * subclass. The companion holds state shared by all instances: prefs, created by the first
 * instance, and a versions map keyed by technology that the version property reads. Local files go
 * in a private app directory per technology, with an optional subfolder named after the game's
 * version.
 */
package com.bralevo.game.dynamicload

import android.content.Context
import com.bralevo.prefs.MultiProcessPrefsDB
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.multiple.MultipleGamesPlatform
import com.bralevo.unified.utils.Logger
import java.io.File

abstract class ModuleResource(val gameId: String, val context: Context, val gameSourceProvider: GameSourceProvider) {
    init {
        // prefs belongs to the companion, so it is built with the first instance's context and
        // reused by every later instance.
        prefs = prefs ?: MultiProcessPrefsDB(context).MultiProcessPreferences()
    }

    val version: Int
        get() {
            // Reads the shared map and gives 0 when no Version is stored for this technology.
            return versions[gameTechnology]?.version ?: 0
        }

    abstract val gameTechnology : GameInfo.GameTechnology

    /**
     * If serverUrl is left out, the default is looked up from the lobby for this game id on each
     * call.
     */
    abstract fun getDownloadFilesMap(brand: String?, clientSkin: String, serverUrl: String? = MultipleGamesPlatform.getLobby().getResourcesServerUrl(gameId)) : Map<String, DownloadableFile>

    companion object {
        const val LOG_TAG = "ModuleResource"

        const val BRANDS_DIR = "brands"
        const val PLATFORMS_DIR = "platforms"
        const val ASSETS_DIR = "games"
        const val GLU_DIR = "glu"
        const val BINGO_MODULES_DIR = "modulesdir_bingo"
        const val GPAS_MODULES_DIR = "modulesdir_gpas"
        const val NGM_HTML_MODULES_DIR = "modulesdir_html"
        const val CONFIG_JSON = "config.json"

        private var prefs: MultiProcessPrefsDB.MultiProcessPreferences? = null

        private val versions = HashMap<GameInfo.GameTechnology, Version>()
        // Returns the live shared map, so entries that callers add here are what version reads.
        fun getVersions(): HashMap<GameInfo.GameTechnology, Version> {
            return versions
        }

        // Branch order matters: the distributed source wins over any technology. If technology is
        // null there, the path template is null. The result is null only for technologies other
        // than NGM, GPAS and BINGO_SLOTS when the distributed source is not used.
        fun gameSourceProvider(gameId: String, technology: GameInfo.GameTechnology?, shouldUseDistributedSource: Boolean): GameSourceProvider? {
            val resourceServerHtml5: String? = MultipleGamesPlatform.getLobby().getResourcesServerUrl(gameId)

            when {
                shouldUseDistributedSource -> {
                    val gamePath = technology?.value?.let {
                        MultipleGamesPlatform.getLobby().getGameTechnologySetting(it)
                    }?.gamePathUrl
                    return GameSourceProvider.DistributedGameSourceProvider(gamePath, gameId)
                }
                technology == GameInfo.GameTechnology.NGM -> {
                    return GameSourceProvider.NGMLegacyGameSourceProvider(resourceServerHtml5, gameId)
                }
                technology == GameInfo.GameTechnology.GPAS -> {
                    return GameSourceProvider.GPASLegacyGameSourceProvider(resourceServerHtml5,
                            GameInfo.GameTechnology.GPAS, gameId )
                }
                technology == GameInfo.GameTechnology.BINGO_SLOTS -> {
                    return GameSourceProvider.BingoLegacyGameSourceProvider(resourceServerHtml5,
                            GameInfo.GameTechnology.BINGO_SLOTS, gameId )
                }
                else -> return null
            }
        }

        fun get(context: Context, id: String): ModuleResource? {
            val technology = MultipleGamesPlatform.getLobby().getGameTechnology(id)
            // For NGM, GPAS and BINGO_SLOTS the provider is never null, so the !! below holds.
            val gameSourceProvider: GameSourceProvider? = gameSourceProvider(id, technology, getShouldUseDistributedSource(technology))
            when (technology) {
                GameInfo.GameTechnology.NGM -> return NGMEmbeddedModuleResource(id, context, gameSourceProvider!!)
                GameInfo.GameTechnology.GPAS -> return GPASEmbeddedModuleResource(id, context, gameSourceProvider!!)
                GameInfo.GameTechnology.BINGO_SLOTS -> {
                    // A Bingo resource also needs an external game id; without one, get() logs a
                    // warning and returns null.
                    val externalGameId = MultipleGamesPlatform.getLobby().getExternalGameId(id)
                    if (externalGameId != null) {
                        return BINGOEmbeddedModuleResource(id, context, externalGameId, gameSourceProvider!!)
                    }
                    Logger.w("Can't find external game id for game=$id")
                    return null
                }
                else -> {}
            }

            // A null technology, or any technology not listed above, gives no resource.
            return null
        }

        // Any technology other than NGM or GPAS gives an empty string. The server URL is looked up
        // by technology here, not by game id.
        fun getConfigVersionFilePath(gameTechnology: GameInfo.GameTechnology, envName: String, clientSkin: String): String {
            var url: String
            when (gameTechnology) {
                GameInfo.GameTechnology.NGM -> url = NGMEmbeddedModuleResource.getVersionFilePath(MultipleGamesPlatform.getLobby().getResourcesServerUrl(gameTechnology), envName, clientSkin)
                GameInfo.GameTechnology.GPAS -> url = GPASEmbeddedModuleResource.getVersionFilePath(MultipleGamesPlatform.getLobby().getResourcesServerUrl(gameTechnology), envName, clientSkin)
                else -> url = ""
            }
            return url
        }

        // Context.getDir creates the directory if it is missing; an unsupported technology throws
        // IllegalArgumentException.
        fun getModulesDir(ctx: Context, gameTechnology: GameInfo.GameTechnology): File {
            val modulesDir: String
            modulesDir = when (gameTechnology) {
                GameInfo.GameTechnology.NGM -> NGM_HTML_MODULES_DIR
                GameInfo.GameTechnology.GPAS -> GPAS_MODULES_DIR
                GameInfo.GameTechnology.BINGO_SLOTS -> BINGO_MODULES_DIR
                else -> throw IllegalArgumentException(gameTechnology.toString())
            }
            return ctx.getDir(modulesDir, Context.MODE_PRIVATE)
        }

        // Example: GPAS with game version 1.2 gives the GPAS modules directory plus /1.2. With no
        // version, the modules directory itself is used.
        fun getVersionDir(context: Context, gameTechnology: GameInfo.GameTechnology, gameId: String): File {
            val parent = getModulesDir(context, gameTechnology)
            val version = getGameVersion(gameId, gameTechnology)
            return version?.let { File(parent, it) } ?: parent
        }

        // Reverse of the name mapping in getModulesDir; any other folder name gives null.
        fun getGameTechnologyByFolder(folder: String): GameInfo.GameTechnology? {
            return when (folder) {
                GPAS_MODULES_DIR -> {
                    GameInfo.GameTechnology.GPAS
                }
                NGM_HTML_MODULES_DIR -> {
                    GameInfo.GameTechnology.NGM
                }
                BINGO_MODULES_DIR -> {
                    GameInfo.GameTechnology.BINGO_SLOTS
                }
                else -> {
                    null
                }
            }
        }

        // True only when a setting exists and its flag is exactly true; a null technology or
        // setting gives false.
        fun getShouldUseDistributedSource(technology: GameInfo.GameTechnology?): Boolean {
            return technology?.value?.let {
                MultipleGamesPlatform.getLobby().getGameTechnologySetting(it)
            }?.shouldDownloadGameFromNativeDistributed == true
        }

        fun getGameVersion(gameId: String, gameTechnology: GameInfo.GameTechnology?): String? {
            // A null technology gives null, which makes getVersionDir skip the version subfolder.
            return gameTechnology?.let { MultipleGamesPlatform.getLobby().getGameTechnologySetting(it.value).getGameVersion(gameId) }
        }

        public fun getGamesSubfolder(gameTechnology: GameInfo.GameTechnology): String {
            // BINGO_SLOTS maps to "game"; every other technology maps to "games".
            return if (gameTechnology == GameInfo.GameTechnology.BINGO_SLOTS) "game" else "games"
        }
    }
}
