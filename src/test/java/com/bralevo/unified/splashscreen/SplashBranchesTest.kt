package com.bralevo.unified.splashscreen

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.widget.ListView
import backend.BackendStandIn
import backend.ConfigCdn
import com.bralevo.singleapp.RegionStartTest
import com.bralevo.singleapp.SingleAppSelectorActivity
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.maintenance.MaintenanceActivity
import com.bralevo.unified.splashscreen.compose.nav.BlockedCountryScreen
import com.bralevo.unified.splashscreen.compose.nav.RetryScreen
import com.bralevo.unified.splashscreen.compose.nav.SplashDestination
import com.bralevo.unified.splashscreen.compose.nav.SplashNavigationAciton
import com.bralevo.unified.update.UpdateActivity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import java.io.Closeable
import java.io.File
import java.net.ServerSocket

/**
 * The splash's branches from the app's start: each run serves its own copy of the config set on a free port
 * (the splash's LOAD_PHP extra, as the configs chooser passes it), with the licensee data that switches a gate on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class SplashBranchesTest {
    @get:Rule val tmp = TemporaryFolder()
    private val servers = mutableListOf<Closeable>()

    @After fun stopServers() = servers.forEach { it.close() }

    /**
     * A copy of the config set that names this run's own login service and gateway (free ports, beside other runs),
     * its environment config also carrying [extra] (top-level sections).
     */
    private fun configSet(extra: String = "{}"): File {
        val backend = BackendStandIn(File("stubs/backend")).start().also { servers += it }
        val dir = tmp.newFolder("cdn")
        File("stubs/backend/cdn").copyRecursively(dir)
        val env = File(dir, "configs/brand/env.json")
        val json = JSONObject(env.readText())
        json.getJSONObject("LicenseeEnvironmentConfig").put("pas_address", "http://127.0.0.1:${backend.pasPort}")
            .put("ogw_port", backend.gatewayPort)
        JSONObject(extra).let { add -> add.keys().forEach { json.put(it, add.get(it)) } }
        env.writeText(json.toString())
        return dir
    }

    private fun serve(dir: File, port: Int = 0): String = ConfigCdn(dir, port).start().also { servers += it }.loadPhpUrl

    private fun start(loadPhp: String, until: Class<out Activity>? = null, steps: Int = 20): Activity {
        LobbyStart.prepareDevice()
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java).putExtra("LOAD_PHP", loadPhp)
        return LobbyStart.follow(Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get(), steps, until)
    }

    /** The screen the splash shows over its loader. */
    private fun shown(splash: Activity): SplashDestination? =
        ((splash as SplashScreenActivity).viewModel.navigationActionFlow.replayCache.lastOrNull() as? SplashNavigationAciton.Navigate)?.splashDestination

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val root = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return (root.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    /** The texts the composed screen shows. */
    private fun texts(activity: Activity) = nodes(activity).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Clicks the composed button that reads [label]. */
    private fun click(activity: Activity, label: String) {
        nodes(activity).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun configDownloadFailsThenRetryReachesMain() {
        val port = ServerSocket(0).use { it.localPort }
        val splash = start("http://127.0.0.1:$port/load.php", steps = 8)
        assertTrue(shown(splash) is RetryScreen)
        serve(configSet(), port)
        click(splash, splash.getString(R.string.splash_screen_retry))
        assertTrue(LobbyStart.follow(splash, 40, MainActivity::class.java) is MainActivity)
    }

    @Test
    fun maintenanceOpensMaintenanceActivity() {
        val url = serve(configSet("""{"Licensee_Settings": {"maintenance_page_enabled": true},
            "Default_URLs": {"urls": {"maintenance": "http://127.0.0.1/maintenance.html"}}}"""))
        val last = start(url, MaintenanceActivity::class.java)
        assertTrue(last is MaintenanceActivity)
        assertTrue(last.intent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("http://127.0.0.1/maintenance.html"))
    }

    /**
     * The app's update is named by the single-app config (Remote Config) of a build in region mode: here a newer,
     * forced one. The region picked in the chooser loads the config set of the stand-in on its fixed ports.
     */
    @Test
    @Config(application = RegionStartTest.RegionApp::class, shadows = [UpdateRemoteConfig::class],
        instrumentedPackages = ["com.google.firebase.remoteconfig"])
    fun forcedUpdateOpensUpdateActivity() {
        servers += LobbyStart.startBackend()
        val app = RuntimeEnvironment.getApplication()
        // versions compare part by part as numbers: 1.4 is older than the config's 1.10
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.4"
        val selector = LobbyStart.startApp(SingleAppSelectorActivity::class.java, 40)
        val list = selector.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it) == "United Kingdom" }, 0)
        val last = LobbyStart.follow(selector, 40, UpdateActivity::class.java)
        assertTrue(last is UpdateActivity)
        assertTrue(last.intent.getBooleanExtra(UpdateActivity.EXTRA_KEY_IS_FORCE, false))
        assertTrue(texts(last).toString(), texts(last).containsAll(listOf("A new version of the app is available.", "Update")))
    }

    @Test
    fun rootedDeviceStopsAtItsScreen() {
        // a root manager app is installed, as on a rooted phone
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        val last = start(serve(configSet()))
        assertTrue(last is SplashScreenActivity)
        assertEquals(RetryScreen.RootedDeviceScreen, shown(last))
        assertTrue(texts(last).toString(), "This app cannot run on a rooted device." in texts(last))
    }

    @Test
    fun blockedCountryStopsAtItsScreen() {
        // the device is in the UK network; the licensee allows Germany only
        val last = start(serve(configSet("""{"Licensee_Settings": {"country_codes": {"white_list": ["DE"]}}}""")))
        assertTrue(last is SplashScreenActivity)
        assertEquals(BlockedCountryScreen, shown(last))
        assertTrue(texts(last).toString(), texts(last).any { it.endsWith("is not available in your country.") })
    }

    /** Remote Config without its server: the region config of stubs/backend/remoteconfig, asking for a forced update. */
    @Implements(value = FirebaseRemoteConfig::class, isInAndroidSdk = false)
    class UpdateRemoteConfig {
        @Implementation fun fetch(seconds: Long): Task<Void> = Tasks.forResult(null)
        @Implementation fun activate(): Task<Boolean> = Tasks.forResult(true)
        @Implementation fun getAll(): Map<String, FirebaseRemoteConfigValue> {
            val config = JSONObject(File("stubs/backend/remoteconfig/${RegionStartTest.KEY}.json").readText())
                .put("update", JSONObject("""{"android": {"forceUpdate": true, "version": "1.10", "url": "http://127.0.0.1/app.apk"}}"""))
            return mapOf(RegionStartTest.KEY to RegionStartTest.Value(config.toString()))
        }

        companion object {
            @JvmStatic @Implementation
            fun getInstance(): FirebaseRemoteConfig = Shadow.newInstanceOf(FirebaseRemoteConfig::class.java)
        }
    }
}
