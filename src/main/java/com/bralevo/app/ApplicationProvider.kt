package com.bralevo.app

import android.app.Activity

/**
 * What an activity asks of the application about its start state: whether the middle layer and
 * the configs are there, and how to start over from the splash when they are not.
 */
interface ApplicationProvider {
    fun isMiddleInitialized(): Boolean

    fun configsDownloaded(): Boolean

    fun restartApp(activity: Activity)
}
