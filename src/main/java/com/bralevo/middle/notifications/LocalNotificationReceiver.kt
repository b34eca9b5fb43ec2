/*
 * The intent() helper builds the explicit ACTION_SHOW broadcast that LocalNotificationManagerImpl
 * wraps in its alarm pending intents. It carries the notification's id, title and message as
 * extras, and onReceive reads them back to build the notification. Any action other than boot
 * completion and ACTION_SHOW is ignored.
 */
package com.bralevo.middle.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bralevo.middle.model.config.LocalNotification
import com.bralevo.middle.push.PushMessage
import com.bralevo.middle.push.PushSender
import kotlinx.coroutines.runBlocking

/**
 * Posts a scheduled local notification when its alarm goes off; a tap opens the app with the
 * notification's id. After a reboot it lets the application schedule the notifications again.
 */
class LocalNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED ->
                (context.applicationContext as? LocalNotificationsAppInterface)?.onDeviceReboot()

            ACTION_SHOW -> {
                // Without a launcher activity, a bare main intent limited to this package is used.
                val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
                    ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
                launch.putExtra(EXTRA_NOTIFICATION_ID, intent.getStringExtra(EXTRA_NOTIFICATION_ID))
                val message = PushMessage(
                    intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_MESSAGE), null, null, null
                )
                // Blocks onReceive until the send returns, so posting finishes before the receiver
                // is done.
                runBlocking { PushSender(context).send(message, launch) }
            }
        }
    }

    companion object {
        const val ACTION_SHOW = "com.bralevo.middle.notifications.SHOW_LOCAL_NOTIFICATION"
        const val EXTRA_NOTIFICATION_ID = "notification_id"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_MESSAGE = "message"

        fun intent(context: Context, notification: LocalNotification) =
            Intent(context, LocalNotificationReceiver::class.java).apply {
                action = ACTION_SHOW
                // The id also gives the alarm's request code through its hash, so one id maps to
                // one pending intent.
                putExtra(EXTRA_NOTIFICATION_ID, notification.id)
                putExtra(EXTRA_TITLE, notification.title)
                putExtra(EXTRA_MESSAGE, notification.message)
            }
    }
}
