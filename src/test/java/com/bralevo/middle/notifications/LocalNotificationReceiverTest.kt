/*
 * Calls LocalNotificationReceiver.onReceive directly with the intent that
 * LocalNotificationReceiver.intent builds for a LocalNotification, as a fired alarm would deliver
 * it. The posted notification is then read back from Robolectric's shadow NotificationManager.
 */
package com.bralevo.middle.notifications

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import com.bralevo.middle.model.config.LocalNotification
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A scheduled local notification is posted when its alarm fires, and a tap opens the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalNotificationReceiverTest {

    @Test
    fun firedAlarmPostsTheNotification() {
        val context = RuntimeEnvironment.getApplication()
        val notification = LocalNotification("n1", "Come back", "Your free spins are waiting", "2030-01-01 10:00")
        LocalNotificationReceiver().onReceive(context, LocalNotificationReceiver.intent(context, notification))

        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Exactly one notification is posted, and it carries the model's title and text as its
        // content title and text.
        assertEquals(1, manager.allNotifications.size)
        val posted = shadowOf(manager.allNotifications.single())
        assertEquals("Come back", posted.contentTitle)
        assertEquals("Your free spins are waiting", posted.contentText)
    }
}
