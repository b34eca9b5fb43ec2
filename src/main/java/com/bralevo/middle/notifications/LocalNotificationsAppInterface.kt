package com.bralevo.middle.notifications

import android.app.Activity

/**
 * What the local notifications and the activities need from the application.
 */
interface LocalNotificationsAppInterface {
    fun configsDownloaded(): Boolean

    fun onDeviceReboot()

    fun isMiddleInitialized(): Boolean

    fun isAppBackgrounded(): Boolean

    fun restartApp(activity: Activity)
}
