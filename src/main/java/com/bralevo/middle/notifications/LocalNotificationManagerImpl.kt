package com.bralevo.middle.notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.bralevo.middle.data.Repository
import com.bralevo.middle.model.config.LocalNotificationsConfig
import com.bralevo.middle.configmanager.ConfigJsonParser

/**
 * The notifications config of the last loaded lobby config is kept in preferences, so it is known
 * before the configs load again (after a reboot for instance). Going to the background arms the
 * configured notifications, coming back withdraws the ones shown meanwhile.
 */
class LocalNotificationManagerImpl(
    private val context: Context,
    private val repository: Repository
) : INotificationManager {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val adapter = ConfigJsonParser.moshi.adapter(LocalNotificationsConfig::class.java)

    val isArmed: Boolean
        get() = prefs.getLong(KEY_BACKGROUNDED_AT, 0L) > 0L

    override fun saveConfig() {
        val config = repository.configs.localNotifications
        prefs.edit().apply {
            if (config == null) remove(KEY_CONFIG) else putString(KEY_CONFIG, adapter.toJson(config))
        }.apply()
    }

    fun savedConfig(): LocalNotificationsConfig? =
        prefs.getString(KEY_CONFIG, null)?.let { runCatching { adapter.fromJson(it) }.getOrNull() }

    override fun onAppBackgrounded() {
        if (savedConfig()?.localNotifications.isNullOrEmpty()) return
        prefs.edit().putLong(KEY_BACKGROUNDED_AT, System.currentTimeMillis()).apply()
    }

    override fun onAppForegrounded() {
        prefs.edit().remove(KEY_BACKGROUNDED_AT).apply()
        NotificationManagerCompat.from(context).cancelAll()
    }

    override fun onDeviceReboot() {
        // Alarms do not survive a reboot: an armed schedule is armed again from now.
        if (isArmed) {
            prefs.edit().remove(KEY_BACKGROUNDED_AT).apply()
            onAppBackgrounded()
        }
    }

    companion object {
        const val PREFS_NAME = "local_notifications"
        private const val KEY_CONFIG = "config"
        private const val KEY_BACKGROUNDED_AT = "backgrounded_at"
    }
}
