/*
 * Shows push messages as notifications on a single channel. send passes the message to
 * sendNotification with no extra data. sendNotification creates the channel, copies the caller's
 * intent with the data as extras, wraps it in a PendingIntent and posts a notification with title,
 * expanded text and optional lights and vibration. Ids come from a counter in the companion object
 * that every instance shares.
 */
package com.bralevo.middle.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bralevo.unified.commons.localization.I18N

/**
 * Shows a push message as a notification that opens [Intent] when tapped.
 */
class PushSender(private val context: Context) {

    suspend fun send(message: PushMessage, intent: Intent) = sendNotification(message, emptyMap(), intent)

    /** [data] goes into the tap intent as extras. */
    suspend fun sendNotification(message: PushMessage, data: Map<String, String>, intent: Intent) {
        // Runs on each send so the channel exists before notify; creating a channel whose id
        // already exists only updates its name.
        createChannel()
        // The copy leaves the caller's intent untouched; a key already among its extras is
        // overwritten by the map's value.
        val tapIntent = Intent(intent).apply { data.forEach { (key, value) -> putExtra(key, value) } }
        // nextId is the request code here and the notification id at notify, so each posted
        // notification gets its own PendingIntent rather than FLAG_UPDATE_CURRENT rewriting the
        // last one's extras.
        val pendingIntent = PendingIntent.getActivity(
            context, nextId, tapIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(message.title)
            .setContentText(message.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message.message))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
        // A colour string that Color.parseColor rejects is dropped and no lights are set.
        message.ledColor?.let { color ->
            runCatching { Color.parseColor(color) }.getOrNull()?.let { builder.setLights(it, LED_ON_MS, LED_OFF_MS) }
        }
        if (message.extraVibration) builder.setVibrate(EXTRA_VIBRATION)
        val manager = NotificationManagerCompat.from(context)
        // With notifications off nothing is posted and nextId stays, so the next message reuses
        // that request code.
        if (manager.areNotificationsEnabled()) {
            try {
                manager.notify(nextId++, builder.build())
            } catch (e: SecurityException) {
                // The notification permission was withdrawn meanwhile: nothing is shown.
            }
        }
    }

    fun createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val name = I18N.get().getValueOrNull(CHANNEL_NAME_KEY) ?: CHANNEL_ID
        val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
    }

    companion object {
        const val CHANNEL_ID = "push"
        const val CHANNEL_NAME_KEY = "LOBBY_PUSH_CHANNEL_NAME"
        private const val LED_ON_MS = 1000
        private const val LED_OFF_MS = 1000
        private val EXTRA_VIBRATION = longArrayOf(0, 500, 250, 500)
        private var nextId = 1
    }
}
