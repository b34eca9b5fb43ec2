package com.bralevo.game.download

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * Hands out one GameDownloadInfo per game id and keeps the states in private preferences, so a
 * game downloaded in an earlier session is still known as installed. reset() drops the in-memory
 * copies so they are read again.
 */
@SuppressLint("StaticFieldLeak")
object GameDownloadInfoProvider {
    private const val PREFS_NAME = "game_download_info"

    /** Set by the game layer before any info is asked for. */
    lateinit var context: Context

    private val infos = HashMap<String, GameDownloadInfo>()

    @JvmStatic
    @Synchronized
    fun createGameDownloadInfo(
        gameId: String,
        gameTechnology: String,
        callback: GameDownloadInfo.Callback?
    ): GameDownloadInfo =
        infos.getOrPut(gameId) { GameDownloadInfo(gameId, gameTechnology, store, callback) }

    @JvmStatic
    @Synchronized
    fun reset() {
        infos.clear()
    }

    /** Ids of the games of this technology that have a stored state. */
    @JvmStatic
    fun getStoredGameIds(gameTechnology: String): List<String> = store.getGameIds(gameTechnology)

    /** Forgets a removed game. */
    @JvmStatic
    @Synchronized
    fun remove(gameId: String) {
        infos.remove(gameId)
        store.remove(gameId)
    }

    private val store: Store by lazy {
        Store(context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    }

    class Store(private val prefs: SharedPreferences) {
        fun getState(gameId: String): GameState =
            prefs.getString("$gameId.state", null)
                ?.let { name -> GameState.entries.firstOrNull { it.name == name } }
                ?: GameState.Non

        fun setState(gameId: String, gameTechnology: String, state: GameState) {
            prefs.edit()
                .putString("$gameId.state", state.name)
                .putString("$gameId.technology", gameTechnology)
                .apply()
        }

        fun getVersion(gameId: String): String? = prefs.getString("$gameId.version", null)

        fun setVersion(gameId: String, version: String?) {
            prefs.edit().putString("$gameId.version", version).apply()
        }

        fun getInstallationDate(gameId: String): Long = prefs.getLong("$gameId.installed", 0L)

        fun setInstallationDate(gameId: String, date: Long) {
            prefs.edit().putLong("$gameId.installed", date).apply()
        }

        fun getGameIds(gameTechnology: String): List<String> =
            prefs.all.filter { it.key.endsWith(".technology") && it.value == gameTechnology }
                .map { it.key.removeSuffix(".technology") }

        fun remove(gameId: String) {
            prefs.edit().apply {
                listOf("state", "technology", "version", "installed").forEach { remove("$gameId.$it") }
            }.apply()
        }
    }
}
