package com.bralevo.middle.notifications

/**
 * Local (on-device) notifications configured by the licensee, shown while the app is in the
 * background.
 */
interface INotificationManager {
    /** Keeps the notifications config of the loaded lobby config for later runs. */
    fun saveConfig()

    fun onAppBackgrounded()

    fun onAppForegrounded()

    fun onDeviceReboot()
}
