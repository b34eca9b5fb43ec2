package com.bralevo.unified

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.telephony.TelephonyManager
import androidx.lifecycle.ViewModelProvider
import com.bralevo.unified.login.LoginActivity
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.Closeable
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command: starts the manifest's application and its launcher activity (or the activity named by
 * the launch.activity property) inside Robolectric, lets the main looper run until the app settles, follows the
 * activities it starts, prints them and saves a PNG of the last one (launch.png). Not a *Test: surefire skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LobbyApplication::class)
class AppLaunch {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val name = System.getProperty("launch.activity")?.takeIf { it.isNotBlank() }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)?.component?.className
            ?: error("no LAUNCHER activity in the manifest")
        println("application ${app.javaClass.name}")
        LobbyStart.prepareDevice()
        val activity = LobbyStart.follow(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java)).setup().get(), 60)
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File(System.getProperty("launch.png", "target/launch.png")).absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $out")
    }
}

/** The app's start for the start command and for tests: the device it runs on, the backend stand-ins, the activities it goes through. */
object LobbyStart {
    /** Location on with a fix, in the UK network, the permissions the splash asks for granted, animations off. */
    fun prepareDevice() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5; longitude = -0.12 })
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("gb")
        // endless splash animations then settle at their end
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // each test has a new application, but AndroidX keeps the first one's view-model factory in a static
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /** The running stand-ins; [servers] are the login service and the gateway. */
    class Backend(val servers: backend.BackendStandIn, private val cdn: Closeable) : Closeable {
        override fun close() { servers.close(); cdn.close() }
    }

    /** The stand-ins on the ports the app's settings name: config CDN 8089, login service 8090, gateway 8091. */
    fun startBackend(cdnDir: File = File("stubs/backend/cdn"), dataDir: File = File("stubs/backend")): Backend {
        val cdn = backend.ConfigCdn(cdnDir).start()
        return Backend(backend.BackendStandIn(dataDir, pasPort = 8090, gatewayPort = 8091).start(), cdn)
    }

    /** Copies the config set into [dir] and changes each file under configs/ that [edits] names by its function; returns [dir]. */
    fun configVariant(dir: File, vararg edits: Pair<String, (String) -> String>): File {
        File("stubs/backend/cdn").copyRecursively(dir)
        edits.forEach { (name, edit) -> File(dir, "configs/$name").run { writeText(edit(readText())) } }
        return dir
    }

    /** Lets the main looper run, following each activity that the current one starts, for [steps] steps of 0.75 s or
     *  until [until] is reached; returns the last activity. */
    /** The controllers of the activities [follow] built, to run their lifecycle as a device does. */
    private val controllers = java.util.WeakHashMap<Activity, ActivityController<out Activity>>()

    fun follow(first: Activity, steps: Int, until: Class<out Activity>? = null): Activity {
        var activity = first
        println("activity ${activity.javaClass.name}")
        repeat(steps) {
            if (until != null && until.isInstance(activity)) return activity
            Thread.sleep(250) // the app's background work (downloads, sockets) runs on real threads
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            val cls = next.component?.className ?: return@repeat
            activity = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity::class.java), next).setup()
                .also { controllers[it.get()] = it }.get()
            println("activity ${activity.javaClass.name}")
        }
        return activity
    }

    /** From the launcher activity to [until] (MainActivity by default), with the device prepared; the backend must run. */
    /** Runs the main looper's posted work every 100 ms until [done], at most [tries] times; fails naming [what]. */
    fun waitFor(what: String, tries: Int = 150, done: () -> Boolean) {
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
        fail("no $what")
    }

    /** Lets the main looper's clock run, 0.5 s at a time, until [done] (at most 60 times); fails naming [what]. */
    fun settle(what: String, done: () -> Boolean) {
        repeat(60) {
            if (done()) return
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        }
        fail("no $what")
    }

    /**
     * The player [user] logs in through [lobby]'s header Login button and the login screen, as a device runs it: the lobby
     * paused and stopped, then restarted, given the login screen's result and resumed when it closes; [after] runs on the
     * open login screen.
     */
    fun logInThroughTheLoginScreen(lobby: Activity, tries: Int = 150, user: String = "player1", password: String = "secret1",
                                   after: (LoginActivity) -> Unit = {}) {
        val lobbyLife = controllers.getValue(lobby)
        lobby.findViewById<View>(R.id.btn_login_click_container).performClick()
        waitFor("the login screen") { shadowOf(lobby).peekNextStartedActivity() != null }
        val intent = shadowOf(lobby).nextStartedActivity
        lobbyLife.pause()
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        lobbyLife.stop()
        val form = login.get().findViewById<View>(R.id.controls_container)
        form.findViewById<EditText>(R.id.username_field).setText(user)
        form.findViewById<EditText>(R.id.password_field).setText(password)
        form.findViewById<View>(R.id.btn_login).performClick()
        after(login.get())
        waitFor("login", tries) { login.get().isFinishing }
        login.pause()
        lobbyLife.restart()
        shadowOf(lobby).receiveResult(intent, shadowOf(login.get()).resultCode, shadowOf(login.get()).resultIntent)
        lobbyLife.resume()
        login.stop().destroy()
        // the landing page shows again
        waitFor("the lobby's page") { (lobby as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.container) != null }
    }

    fun startApp(until: Class<out Activity> = MainActivity::class.java, steps: Int = 60): Activity {
        prepareDevice()
        return follow(Robolectric.buildActivity(com.bralevo.unified.splashscreen.SplashScreenActivity::class.java).setup().get(), steps, until)
    }
}

object LaunchMain {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        // the backend stand-ins the app's settings point at: the config CDN (8089), the login service (8090) and the gateway (8091)
        LobbyStart.startBackend(File(System.getProperty("cdn.dir", "stubs/backend/cdn")), File(System.getProperty("backend.dir", "stubs/backend")))
        if (args.isNotEmpty()) System.setProperty("launch.activity", args[0])
        val result = JUnitCore.runClasses(AppLaunch::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
