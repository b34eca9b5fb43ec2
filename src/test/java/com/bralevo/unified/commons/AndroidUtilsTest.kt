/*
 * Checks that AndroidUtils.getResourceValueByName returns an app resource when one exists under
 * the given name, and returns the supplied default otherwise, for both a String and a Boolean.
 */
package com.bralevo.unified.commons

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AndroidUtilsTest {

    /**
     * The Robolectric application, whose resources the lookups search.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun resourceByNameIsReadWhenItExists() {
        // configs_CDN is the config CDN address the splash loads from.
        assertEquals(
            context.getString(com.bralevo.unified.R.string.configs_CDN),
            AndroidUtils.getResourceValueByName(context, "configs_CDN", String::class.java, "fallback"),
        )
    }

    @Test
    fun resourceByNameFallsBackToTheDefault() {
        // Neither name is expected as a resource, so each call must return its default unchanged.
        assertEquals(
            "http://fallback/load.php",
            AndroidUtils.getResourceValueByName(context, "configsUrlFromCI", String::class.java, "http://fallback/load.php"),
        )
        assertEquals(true, AndroidUtils.getResourceValueByName(context, "noSuchFlagFromCI", Boolean::class.java, true))
    }
}
