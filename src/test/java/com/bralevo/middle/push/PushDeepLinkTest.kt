/*
 * Calls PushHandler's parseUrl and prepareDeeplinkIntent through a subclass whose
 * handleRemoteMessage does nothing, so no remote message is needed. An outside web link is wrapped
 * in the app's page deep link. Links already on the app's deep-link host or scheme come back
 * unchanged, and the intent is built for the app's own package.
 */
package com.bralevo.middle.push

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.bralevo.middle.deeplink.isExternalDeepLinkSource
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A push message opens its page through the app's own deep link, as a trusted source. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushDeepLinkTest {

    private val context = RuntimeEnvironment.getApplication()
    private val handler = object : PushHandler(context, PushSender(context)) {
        override fun handleRemoteMessage(remoteMessage: RemoteMessage) = Unit
    }

    @Test
    fun pushLinkBecomesAnInAppPageDeepLink() {
        // The whole original link, its own query included, becomes the url parameter of the
        // package's notification scheme at pages/webpage, and getQueryParameter decodes it back.
        val web = handler.parseUrl("https://example.com/promo?a=1")
        assertEquals("${context.packageName}.notification", web.scheme)
        assertEquals("pages", web.host)
        assertEquals("/webpage", web.path)
        assertEquals("https://example.com/promo?a=1", web.getQueryParameter("url"))

        // Links of the app's own deep-linking host, and the app's page scheme, are kept.
        val own = "https://localhost/pages/promotions"
        assertEquals(own, handler.parseUrl(own).toString())
        val page = "${context.packageName}.notification://pages/promotions"
        assertEquals(page, handler.parseUrl(page).toString())

        val intent = handler.prepareDeeplinkIntent(page)
        assertEquals(context.packageName, intent.`package`)
        assertEquals(page, intent.dataString)
        assertFalse(intent.isExternalDeepLinkSource())
    }
}
