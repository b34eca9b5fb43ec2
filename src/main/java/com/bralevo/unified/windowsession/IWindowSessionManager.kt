package com.bralevo.unified.windowsession

import android.app.Activity
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The window session popups as game screens see them: whether one is up, and the screen they may
 * be shown on.
 */
interface IWindowSessionManager {
    fun isAnyMessageOnScreenFlow(): MutableStateFlow<Boolean>

    fun onResume(activity: Activity)

    fun onPause(activity: Activity)
}
