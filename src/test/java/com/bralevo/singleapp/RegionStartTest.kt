/*
 * Starts the app in region mode, picks a region in the chooser list and follows the activities the
 * app starts until the expected one appears. RegionApp turns region mode on by answering a fixed
 * key for the Remote Config key string. ShadowRemoteConfig makes fetch and activate succeed at
 * once and has getAll map that key to JSON read from the remoteconfig folder. NewJerseyGeocoder
 * puts every location lookup in New Jersey. The casino region lands in the lobby, where a
 * wrong-location dialog follows; the sports region opens the sports web activity.
 */
package com.bralevo.singleapp

import android.app.Activity
import android.content.res.Resources
import android.location.Address
import android.location.Geocoder
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.digital_native.sportsdk.MainWebViewActivity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import java.io.Closeable
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/**
 * Region mode from the app's start: the build names a Remote Config key, and Remote Config (which has no
 * server here) answers the region config of stubs/backend/remoteconfig.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RegionStartTest.RegionApp::class,
    shadows = [RegionStartTest.ShadowRemoteConfig::class, RegionStartTest.NewJerseyGeocoder::class],
    instrumentedPackages = ["com.google.firebase.remoteconfig"])
class RegionStartTest {
    private lateinit var backend: Closeable

    /**
     * A new backend is started for each test and closed after it.
     */
    @Before fun start() {
        backend = LobbyStart.startBackend()
    }
    @After fun stop() = backend.close()

    @Test
    fun theCasinoRegionLandsInTheLobbyAndALocationOutsideItWarns() {
        // Choosing the United Kingdom entry is expected to set the app region to uk.
        val lobby = pick("United Kingdom", MainActivity::class.java)
        assertEquals("uk", (lobby.application as LobbyApplication).middleLayer.settings.appRegion)

        // The geocoder reports New Jersey, which is outside the UK region, so the wrong-location
        // dialog is expected within 10 follow steps.
        val dialog = LobbyStart.follow(lobby, 10, WrongLocationDialogActivity::class.java)
        assertTrue(dialog is WrongLocationDialogActivity)
        assertEquals("You seem to be in New Jersey: this region's games are not available there.", dialog.findViewById<TextView>(R.id.title).text.toString())
        // The negative button finishes the dialog and starts the region chooser again.
        dialog.findViewById<TextView>(R.id.button_negative).performClick()
        assertTrue(dialog.isFinishing)
        assertEquals(SingleAppSelectorActivity::class.java.name, shadowOf(dialog).nextStartedActivity.component?.className)
    }

    @Test
    fun theSportsRegionOpensTheSportsApp() {
        pick("New Jersey", MainWebViewActivity::class.java)
    }

    /** From the app's start to the region chooser, where the user picks [region]; follows to [lands]. */
    private fun pick(region: String, lands: Class<out Activity>): Activity {
        // Up to 40 follow steps, each about 0.75 s, to reach the chooser.
        val selector = LobbyStart.startApp(SingleAppSelectorActivity::class.java, 40)
        assertTrue(selector is SingleAppSelectorActivity)
        // The chooser's list is the content view's first child; the row whose adapter item equals
        // region is clicked by its position.
        val list = selector.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == region }
        list.performItemClick(null, position, 0)
        val landed = LobbyStart.follow(selector, 40, lands)
        assertTrue(lands.isInstance(landed))
        return landed
    }

    /** A build in region mode: its Remote Config key is set. */
    class RegionApp : LobbyApplication() {
        /**
         * Built once on first use, and the same wrapper is returned on every later getResources
         * call.
         */
        private val regionResources by lazy {
            val base = super.getResources()
            @Suppress("DEPRECATION")
            object : Resources(base.assets, base.displayMetrics, base.configuration) {
                // Only the Remote Config key string is replaced; every other id is passed to the
                // base resources.
                override fun getString(id: Int): String =
                    if (id == R.string.single_app_remote_config_key) KEY else super.getString(id)
            }
        }
        override fun getResources(): Resources = regionResources
    }

    /** The device is in New Jersey. */
    @Implements(Geocoder::class)
    class NewJerseyGeocoder {
        /**
         * Replaces Geocoder.getFromLocation; the coordinates and max are ignored, and every call
         * returns the same single address.
         */
        @Implementation fun getFromLocation(latitude: Double, longitude: Double, max: Int): List<Address> =
            listOf(Address(Locale.US).apply {
                countryCode = "US"; countryName = "United States"; adminArea = "New Jersey"
                setAddressLine(0, "1 Main St, Trenton, NJ 08608, USA")
            })
    }

    /** Remote Config without its server: it answers the region config of stubs/backend/remoteconfig. */
    @Implements(value = FirebaseRemoteConfig::class, isInAndroidSdk = false)
    class ShadowRemoteConfig {
        /**
         * Returns already completed tasks, so callers waiting on them or listening to them
         * continue at once.
         */
        @Implementation fun fetch(seconds: Long): Task<Void> = Tasks.forResult(null)
        @Implementation fun activate(): Task<Boolean> = Tasks.forResult(true)
        /**
         * The file is read again on each call, and a missing file makes the call throw.
         */
        @Implementation fun getAll(): Map<String, FirebaseRemoteConfigValue> =
            mapOf(KEY to Value(File("stubs/backend/remoteconfig/$KEY.json").readText()))

        companion object {
            // JvmStatic makes this a static method, matching the static getInstance it replaces.
            @JvmStatic @Implementation
            fun getInstance(): FirebaseRemoteConfig = Shadow.newInstanceOf(FirebaseRemoteConfig::class.java)
        }
    }

    /**
     * Only asString and asByteArray carry the config; the number and boolean reads give zero and
     * false, and the source is reported as remote.
     */
    class Value(private val text: String) : FirebaseRemoteConfigValue {
        override fun asString() = text
        override fun asLong() = 0L
        override fun asDouble() = 0.0
        override fun asByteArray() = text.toByteArray()
        override fun asBoolean() = false
        override fun getSource() = FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
    }

    /**
     * The same key is used by RegionApp's resources, as the key of the Remote Config map and as
     * the JSON file name.
     */
    companion object { const val KEY = "single_app_config" }
}
