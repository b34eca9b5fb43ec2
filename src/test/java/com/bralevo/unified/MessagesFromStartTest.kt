/*
 * Checks three ways into the app from outside the lobby: a tapped push notification, a link opened
 * from outside, and the local notification scheduled when the app goes to the background. Setup
 * starts the backend and teardown closes it. Each test starts the app and then builds the next
 * activity itself from the intent that Robolectric recorded, because nothing in the test runs the
 * launch. The push path runs from the posted notification's content intent to DeepLinkActivity,
 * then to MainActivity, which shows an ExternalPageFragment with the pushed URL. The link path
 * passes through SplashScreenActivity, carrying the deep-link action, before the lobby shows its
 * promotions page.
 */
package com.bralevo.unified

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.bralevo.middle.deeplink.DeepLinkHelper
import com.bralevo.middle.notifications.LocalNotificationReceiver
import com.bralevo.middle.push.PushHandler
import com.bralevo.middle.push.PushMessage
import com.bralevo.middle.push.PushSender
import com.bralevo.unified.deeplink.DeepLinkActivity
import com.bralevo.unified.externalpage.ExternalPageFragment
import com.bralevo.unified.promotions.tabs.PromotionTabsFragment
import com.bralevo.unified.splashscreen.SplashScreenActivity
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Closeable
import java.text.SimpleDateFormat
import java.util.Locale

/** Messages and notifications from the app's start: push and deep links open their page, local notifications. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class MessagesFromStartTest {

    /**
     * Typed as Closeable because close() is the only thing these tests need from the backend.
     */
    private lateinit var backend: Closeable

    @Before
    fun start() {
        backend = LobbyStart.startBackend()
    }

    @After
    fun stop() = backend.close()

    @Test
    fun tappedPushMessageOpensItsPageInTheLobby() {
        LobbyStart.startApp()
        val app = RuntimeEnvironment.getApplication()
        // An anonymous PushHandler whose handleRemoteMessage does nothing, so the test can use its
        // pushSender and prepareDeeplinkIntent directly without a Firebase message.
        val push = object : PushHandler(app, PushSender(app)) {
            override fun handleRemoteMessage(remoteMessage: RemoteMessage) = Unit
        }
        // The send runs inside runBlocking so that it has finished before the notification is read
        // back.
        runBlocking {
            push.pushSender.send(PushMessage("Offer", "A new offer", null, null, null),
                push.prepareDeeplinkIntent("https://example.test/offer"))
        }
        // single() fails if the send posted no notification or more than one. The content intent's
        // saved Intent is the one a tap would fire.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val tap = shadowOf(posted.contentIntent).savedIntent
        // the tap reaches the deep-link activity, which hands the page to the lobby
        assertEquals(DeepLinkActivity::class.java.name, app.packageManager.resolveActivity(tap, 0)!!.activityInfo.name)
        // Building DeepLinkActivity with the tap intent runs its handling, which must start
        // MainActivity; that start is read from the application shadow.
        Robolectric.buildActivity(DeepLinkActivity::class.java, tap).setup()
        val toLobby = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toLobby.component?.className)
        // follow returns the activity it ends on. The page it opens must carry the pushed URL as
        // its URL argument.
        val lobby = LobbyStart.follow(Robolectric.buildActivity(MainActivity::class.java, toLobby).setup().get(), 2) as MainActivity
        val page = lobby.supportFragmentManager.fragments.filterIsInstance<ExternalPageFragment>().single()
        assertEquals("https://example.test/offer", page.requireArguments().getString(ExternalPageFragment.URL))
    }

    @Test
    fun linkFromOutsideGoesThroughTheSplashToItsPage() {
        LobbyStart.startApp()
        val app = RuntimeEnvironment.getApplication()
        // A view intent on the package name's notification scheme, addressed to DeepLinkActivity,
        // which must forward it to the splash.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${app.packageName}.notification://pages/promotions"))
        Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup()
        val toSplash = shadowOf(app).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, toSplash.component?.className)
        // The forwarded intent is checked for DeepLinkHelper.DEEP_LINK_ACTION as well as for its
        // target class.
        assertEquals(DeepLinkHelper.DEEP_LINK_ACTION, toSplash.action)
        // follow is told to reach MainActivity from the splash, and the lobby is followed once
        // more before its fragments are checked.
        val lobby = LobbyStart.follow(Robolectric.buildActivity(SplashScreenActivity::class.java, toSplash).setup().get(),
            60, MainActivity::class.java) as MainActivity
        LobbyStart.follow(lobby, 2)
        assertTrue(lobby.supportFragmentManager.fragments.any { it is PromotionTabsFragment })
    }

    @Test
    fun goingToTheBackgroundSchedulesTheConfiguredNotification() {
        LobbyStart.startApp()
        val app = RuntimeEnvironment.getApplication() as LobbyApplication
        // Calls the application's lifecycle callback directly with ON_STOP, the event
        // ProcessLifecycleOwner sends when the app goes to the background.
        app.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_STOP)

        // Exactly one alarm may be scheduled. Its trigger time is compared with the configured
        // time, parsed in the JVM's default time zone, and its operation must target
        // LocalNotificationReceiver.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2099-01-01 10:00")!!.time, alarm.triggerAtTime)
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(LocalNotificationReceiver::class.java.name, fired.component?.className)
    }
}
