package com.bralevo.game

import android.content.Context
import com.bralevo.unified.commons.GamePreferences
import org.json.JSONObject

/**
 * The games' own preferences, kept in shared preferences: the exit dialog choice, the window
 * session of each open game window and the values the web games keep in their local storage.
 */
class GamePreferencesImpl(context: Context) : GamePreferences {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val windowSessions = context.getSharedPreferences(WINDOW_SESSIONS_NAME, Context.MODE_PRIVATE)
    private val localStorage = context.getSharedPreferences(LOCAL_STORAGE_NAME, Context.MODE_PRIVATE)

    override fun getNotShowExitDialogAgain(): Boolean = prefs.getBoolean(NOT_SHOW_EXIT_DIALOG_AGAIN, false)

    override fun setNotShowExitDialogAgain(checked: Boolean) {
        prefs.edit().putBoolean(NOT_SHOW_EXIT_DIALOG_AGAIN, checked).apply()
    }

    override fun saveWindowSessionId(windowId: String, sessionId: String) {
        windowSessions.edit().putString(windowId, sessionId).apply()
    }

    override fun getWindowSessionIds(): Map<String, String> =
        windowSessions.all.mapNotNull { (key, value) -> (value as? String)?.let { key to it } }.toMap()

    override fun removeWindowSessionId(windowId: String) {
        windowSessions.edit().remove(windowId).apply()
    }

    override fun removeWindowSessionIds() {
        windowSessions.edit().clear().apply()
    }

    /** The stored local storage values as one JSON object. */
    override fun getLocalStorageValues(): String = JSONObject(localStorage.all).toString()

    override fun saveLocalStorageValue(key: String, value: String) {
        localStorage.edit().putString(key, value).apply()
    }

    companion object {
        private const val PREFS_NAME = "game_preferences"
        private const val WINDOW_SESSIONS_NAME = "game_window_sessions"
        private const val LOCAL_STORAGE_NAME = "game_local_storage"
        private const val NOT_SHOW_EXIT_DIALOG_AGAIN = "not_show_exit_dialog_again"
    }
}
