package com.bralevo.middle.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.bralevo.middle.data.Repository
import com.bralevo.middle.model.config.LocalNotification
import com.bralevo.middle.model.config.LocalNotificationsConfig
import com.bralevo.middle.configmanager.ConfigJsonParser
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The notifications config of the last loaded lobby config is kept in preferences, so it is known
 * before the configs load again (after a reboot for instance). Going to the background schedules
 * the configured notifications that are still to come (an alarm each, posted by
 * [LocalNotificationReceiver]); coming back cancels them and withdraws the ones shown meanwhile.
 */
class LocalNotificationManagerImpl(
    private val context: Context,
    private val repository: Repository
) : INotificationManager {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val adapter = ConfigJsonParser.moshi.adapter(LocalNotificationsConfig::class.java)
    private val alarmManager get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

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

    /** The notifications still to come, with their time (ms); a date that does not parse is left out. */
    fun upcomingNotifications(now: Long = System.currentTimeMillis()): List<Pair<LocalNotification, Long>> {
        val config = savedConfig() ?: return emptyList()
        val format = SimpleDateFormat(config.dateFormat ?: DEFAULT_DATE_FORMAT, Locale.US)
        return config.localNotifications.orEmpty().mapNotNull { notification ->
            val time = notification.date?.let { runCatching { format.parse(it)?.time }.getOrNull() }
            if (time != null && time > now) notification to time else null
        }
    }

    override fun onAppBackgrounded() {
        val upcoming = upcomingNotifications()
        if (upcoming.isEmpty()) return
        prefs.edit().putLong(KEY_BACKGROUNDED_AT, System.currentTimeMillis()).apply()
        upcoming.forEach { (notification, time) ->
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent(notification))
        }
    }

    override fun onAppForegrounded() {
        upcomingNotifications(0L).forEach { (notification, _) -> alarmManager.cancel(pendingIntent(notification)) }
        prefs.edit().remove(KEY_BACKGROUNDED_AT).apply()
        NotificationManagerCompat.from(context).cancelAll()
    }

    override fun onDeviceReboot() {
        // Alarms do not survive a reboot: an armed schedule is armed again.
        if (isArmed) onAppBackgrounded()
    }

    private fun pendingIntent(notification: LocalNotification): PendingIntent =
        PendingIntent.getBroadcast(
            context, notification.id.hashCode(),
            LocalNotificationReceiver.intent(context, notification),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    companion object {
        const val PREFS_NAME = "local_notifications"
        const val DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm"
        private const val KEY_CONFIG = "config"
        private const val KEY_BACKGROUNDED_AT = "backgrounded_at"
    }
}
