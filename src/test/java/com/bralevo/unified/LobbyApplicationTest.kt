package com.bralevo.unified

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.bralevo.middle.reconnection.DefaultReconnectionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The application with its real Dagger component: going to the background and back reaches the managers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class LobbyApplicationTest {

    @Test
    fun backgroundAndForegroundReachReconnectionAndNotifications() {
        val app = RuntimeEnvironment.getApplication() as LobbyApplication
        val reconnection = app.middleLayer.reconnectionManager as DefaultReconnectionManager
        val notifications = app.getSystemService(NotificationManager::class.java)
        notifications.createNotificationChannel(NotificationChannel("test", "test", NotificationManager.IMPORTANCE_DEFAULT))
        val process = ProcessLifecycleOwner.get()

        app.onStateChanged(process, Lifecycle.Event.ON_STOP)
        assertTrue(app.isAppBackgrounded())
        // in the background a forced reconnect waits for the return
        reconnection.forceReconnect()
        assertTrue(reconnection.flagForceReconnect)

        notifications.notify(1, Notification.Builder(app, "test").setSmallIcon(android.R.drawable.ic_dialog_info).build())
        app.onStateChanged(process, Lifecycle.Event.ON_START)
        assertFalse(app.isAppBackgrounded())
        // back in the foreground the shown local notifications are cleared
        assertEquals(0, shadowOf(notifications).size())
    }
}
