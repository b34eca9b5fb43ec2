package com.bralevo.middle.configmanager

import android.os.Looper
import backend.ConfigCdn
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.config.errors.ConfigLoaderError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The splash's config load (ConfigManager.loadConfigs) against the config CDN stand-in on a free port. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class ConfigManagerTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private var cdn: ConfigCdn? = null

    @After
    fun stopCdn() {
        cdn?.close()
    }

    /** A copy of the stand-in's config set, served on a free loopback port. */
    private fun serve(edit: (File) -> Unit = {}): ConfigCdn {
        val dir = tmp.newFolder("cdn")
        File("stubs/backend/cdn").copyRecursively(dir)
        edit(dir)
        return ConfigCdn(dir, 0).start().also { cdn = it }
    }

    /**
     * The splash's config step (MiddleLayer.startLoadGameContentConfig) through a ConfigManager built from the
     * middle layer's own parts, off the main thread while the main looper keeps turning.
     */
    private fun load(url: String) {
        val app = RuntimeEnvironment.getApplication()
        val manager = middleLayer.run {
            ConfigManager(repository, gamesRepository, languageManager, multiDomain, promotions,
                sortFiltersSectionState, app, settings, okHttpClient)
        }
        val job = CoroutineScope(Dispatchers.IO).async {
            manager.loadConfigs(app, middleLayer.fileLoader, url, null, null, null, null)
        }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        runBlocking { job.await() }
    }

    private val middleLayer get() = (RuntimeEnvironment.getApplication() as LobbyApplication).middleLayer

    @Test
    fun loadMergesInOrderWithTranslationsAndServesUnchangedFilesFromCache() {
        val server = serve()
        val brand = File(tmp.root, "cdn/configs/brand/brand.json")
        load(server.loadPhpUrl)

        val configs = middleLayer.repository.configs
        // base sets client_skin "base", the brand file "brand"; casino_name is set by base alone
        assertEquals("brand", configs.licenseeEnvironmentConfig.clientSkin)
        assertEquals("lobby", configs.licenseeEnvironmentConfig.casinoName)
        assertEquals("Loading the lobby", I18N["LOADING"])
        assertEquals("Slots", I18N["CATEGORY_SLOTS"])

        // a new body under the same Last-Modified date: the cached copy is kept
        val date = brand.lastModified()
        brand.writeText(brand.readText().replace("\"brand\"", "\"changed\""))
        brand.setLastModified(date)
        load(server.loadPhpUrl)
        assertEquals("brand", middleLayer.repository.configs.licenseeEnvironmentConfig.clientSkin)
    }

    @Test
    fun configFileTheCdnLacksFailsTheLoad() {
        val server = serve { File(it, "configs/brand/env.json").delete() }
        val error = assertThrows(ConfigLoaderError.ConfigFileNotFound::class.java) {
            load(server.loadPhpUrl)
        }
        assertTrue(error.message, error.message!!.contains("env.json"))
    }
}
