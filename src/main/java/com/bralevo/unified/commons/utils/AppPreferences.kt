package com.bralevo.unified.commons.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The lobby's own small settings: sizes of downloaded games, the position of the draggable
 * simplified-lobby button and when the after-login popup was last shown.
 */
class AppPreferences private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    var afterLoginPopupLastShowTime: Long
        get() = preferences.getLong(KEY_AFTER_LOGIN_POPUP_TIME, 0L)
        set(value) = preferences.edit().putLong(KEY_AFTER_LOGIN_POPUP_TIME, value).apply()

    fun getGameSize(gameId: String): Long = preferences.getLong(KEY_GAME_SIZE + gameId, 0L)

    fun saveGameSize(gameId: String, size: Long) {
        preferences.edit().putLong(KEY_GAME_SIZE + gameId, size).apply()
    }

    /** "x;y" as fractions of the parent, or "" before the first save. */
    fun getDraggableOpenSimplifiedViewXYPercent(): String = preferences.getString(KEY_DRAGGABLE_XY, "").orEmpty()

    fun setDraggableOpenSimplifiedViewXYPercent(value: String) {
        preferences.edit().putString(KEY_DRAGGABLE_XY, value).apply()
    }

    companion object {
        private const val FILE_NAME = "app_preferences"
        private const val KEY_GAME_SIZE = "game_size_"
        private const val KEY_DRAGGABLE_XY = "draggable_open_simplified_view_xy"
        private const val KEY_AFTER_LOGIN_POPUP_TIME = "after_login_popup_last_show_time"

        @Volatile
        private var instance: AppPreferences? = null

        fun instance(context: Context): AppPreferences =
            instance ?: synchronized(this) { instance ?: AppPreferences(context).also { instance = it } }
    }
}
