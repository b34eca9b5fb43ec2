/*
 * Checks that UnifiedWebViewClient, built around Html5HtcmdConfigUrlAdapter, turns URLs into Htcmd
 * commands and passes them to the handler registered for their action. onHtcmd answers at once
 * whether a URL was taken as a command. The handler runs only after the main looper is idled, so
 * every test idles it before reading received.
 */
package com.bralevo.game.web

import android.os.Looper
import com.bralevo.middle.model.config.HtcmdConfig
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandHandler
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Html5HtcmdConfigUrlAdapterTest {

    /**
     * Collects each command the close handler gets; JUnit makes a new test instance per test, so
     * each test starts with an empty list.
     */
    private val received = mutableListOf<Htcmd>()

    private fun client(config: HtcmdConfig = HtcmdConfig()) =
        UnifiedWebViewClient(Html5HtcmdConfigUrlAdapter(config)).apply {
            commandManager.registerCommandHandler("close", object : HtcmdCommandHandler {
                override fun onCommand(command: Htcmd) {
                    received += command
                }
            })
        }

    @Test
    fun htcmdLinkReachesItsHandlerWithItsParameters() {
        assertTrue(client().onHtcmd("htcmd://close?stayOnPage=1&title=a%20b"))
        shadowOf(Looper.getMainLooper()).idle()

        val command = received.single()
        assertEquals("close", command.action)
        // The query is decoded, so a%20b arrives as a b, and stayOnPage=1 sets isStayOnPage.
        assertEquals("a b", command["title"])
        assertTrue(command.isStayOnPage)
    }

    @Test
    fun mappedUrlStandsForItsCommandAndOtherUrlsAreNone() {
        val client = client(HtcmdConfig(listOf(HtcmdConfig.Command("close", listOf("https://site/exit")))))

        assertTrue(client.onHtcmd("https://site/exit?x=1"))
        assertFalse(client.onHtcmd("https://site/other"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("1", received.single()["x"])
    }
}
