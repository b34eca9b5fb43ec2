package com.bralevo.unified.externalpage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.bralevo.middle.analytics.AbstractTracker
import com.bralevo.middle.analytics.TrackerEvent
import com.bralevo.middle.analytics.TrackerTag
import com.bralevo.middle.configmanager.ConfigJsonParser
import com.bralevo.middle.model.sdk.EventParam
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.login.autologin.AutoLoginFragment
import com.bralevo.unified.utils.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Closeable
import java.io.File
import java.time.Duration

/** Web pages from the app's start: the cashier and account pages open inside the lobby and their htcmd commands act. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class WebPagesFromStartTest {

    /**
     * Returned by startBackend and closed after each test, so each test gets a fresh local server.
     */
    private lateinit var backend: Closeable
    private lateinit var lobby: MainActivity

    @Before
    fun start() {
        backend = LobbyStart.startBackend()
        lobby = LobbyStart.startApp() as MainActivity
    }

    @After
    fun stop() = backend.close()

    @Test
    fun depositAndWithdrawPagesOpenInsideTheLobby() {
        lobby.showDeposit()
        settle()
        lobby.openUrl(ExternalPageParams("withdraw", "Withdraw"))
        settle()
        // Both pages stay open and their URLs come back in the order they were opened, deposit
        // first.
        assertEquals(listOf("http://127.0.0.1:8089/portal/deposit.html", "http://127.0.0.1:8089/portal/withdraw.html"),
            pages().map { shadowOf(it.webView()).lastLoadedUrl })
        assertTrue("Deposit" in pages().first().texts())
    }

    /** Drives the web view's URL-loading override as the page's links do (JavaScript does not run here). */
    @Test
    fun pageCommandsReachTheirHandlers() {
        val events = mutableListOf<String>()
        // A recording tracker is added to the app's analytics so command events can be checked by
        // name, while its other callbacks do nothing. The SdkInfo is parsed from minimal JSON
        // because AbstractTracker needs one to be built.
        lobby.middleLayer.analytics.tracker.addTracker(object : AbstractTracker(ConfigJsonParser.moshi.adapter(SdkInfo::class.java).fromJson("""{"name": "test"}""")!!) {
            override fun init(application: android.app.Application) = Unit
            override fun sendTrackerEvent(event: TrackerEvent) { events += event.name }
            override fun sendTrackerTag(tag: TrackerTag) = Unit
            override fun tagTrackerScreen(screen: com.bralevo.middle.analytics.ScreenTag) = Unit
            override fun onLogout() = Unit
            override fun replaceTrackerSpecificPlaceholders(event: EventParam) = event
        })
        lobby.showDeposit()
        settle()
        send("changeTitle?title=Cashier")
        assertTrue("Cashier" in pages().single().texts())
        // goToExternalPage stacks a second page on the first, close removes only the top one and
        // goToHomePage removes the rest.
        send("goToExternalPage?pageUrl=withdraw")
        assertEquals(2, pages().size)
        send("close")
        assertEquals(1, pages().size)
        send("goToHomePage")
        assertEquals(0, pages().size)

        lobby.showDeposit()
        settle()
        send("userConsent?allowToTrack=1")
        send("portalEvent?event=help_viewed")
        send("accountCreated?username=player1&userId=101")
        send("registersuccess?username=player1&password=secret1")
        // The command message is URL-encoded JSON; classId 6 with credentials is expected to
        // produce the second on_sign_up, as registersuccess produced the first.
        send("command?message=" + Uri.encode("""{"classId":6,"username":"player1","password":"secret1"}"""))
        // Filtering keeps only the events under test, so other tracking the app sends cannot break
        // the order check.
        assertEquals(listOf("help_viewed", "account_created", "on_sign_up", "on_sign_up"),
            events.filter { it in setOf("help_viewed", "account_created", "on_sign_up") })
        // sign-up with auto-login on: the auto-login screen logs the new player in
        assertTrue(lobby.supportFragmentManager.fragments.any { it is AutoLoginFragment })
        // registrationCompleted is expected to close the page.
        send("registrationCompleted")
        assertEquals(0, pages().size)
    }

    @Test
    fun aLinkOpensInTheBrowser() {
        lobby.openUrl(ExternalPageParams("help", "Help"))
        settle()
        send("OpenUrlInBrowser?url=" + Uri.encode("https://www.begambleaware.org/"))
        // OpenUrlInBrowser leaves the lobby with an ACTION_VIEW intent carrying the decoded URL.
        val browser = shadowOf(lobby).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.begambleaware.org/", browser.dataString)
        // a page's app link reaches only apps that open links, whatever component it names
        val web = pages().last().webView()
        // The intent: URL names a package and an explicit component; the started intent must keep
        // the package, lose the component and gain CATEGORY_BROWSABLE.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "intent://pay/#Intent;scheme=bankapp;package=com.bank.app;component=com.bank.app/.PayActivity;end"))
        val app = shadowOf(lobby).nextStartedActivity
        assertEquals("com.bank.app", app.`package`)
        assertTrue(app.component == null && app.hasCategory(Intent.CATEGORY_BROWSABLE))
        // a custom tab gets the url as given, with its encoded query values
        val link = "https://www.begambleaware.org/?next=" + Uri.encode("https://a/b?x=1&y=2 z")
        // The query value is encoded once, and the custom tab must receive this exact string, so
        // any extra encoding or decoding fails the comparison.
        Utils.loadUrlInCustomTab(lobby, link)
        assertEquals(link, shadowOf(lobby).nextStartedActivityForResult.intent.dataString)
    }

    /** downloadFile of a blob: the page's script hands the data to the DownloadPdfFileBlobData bridge, the user
     *  picks where to save it, and the saved PDF is shown in a viewer. */
    @Test
    fun aPdfFromAPageIsSavedAndShown() {
        lobby.openUrl(ExternalPageParams("transactions", "Transactions"))
        settle()
        // The web view is expected to get a load whose URL contains the blob address; JavaScript
        // does not run, so the bridge is called by hand below.
        send("downloadFile?url=" + Uri.encode("blob:http://127.0.0.1:8089/statement") + "&name=statement.pdf&mime=application/pdf")
        val web = pages().single().webView()
        assertTrue(shadowOf(web).lastLoadedUrl.contains("blob:http://127.0.0.1:8089/statement"))
        val bridge = shadowOf(web).getJavascriptInterface("DownloadPdfFileBlobData")
        val pdf = "%PDF-1.4\n%%EOF\n".toByteArray()
        // getJavascriptInterface returns a plain Object, so the method is reached by reflection
        // and given a data URL carrying the PDF in unwrapped Base64.
        bridge.javaClass.getMethod("getBase64FromBlobData", String::class.java)
            .invoke(bridge, "data:application/pdf;base64," + Base64.encodeToString(pdf, Base64.NO_WRAP))
        // The bridge answers with a create-document request titled with the file name.
        val save = shadowOf(lobby).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.action)
        assertEquals("statement.pdf", save.intent.getStringExtra(Intent.EXTRA_TITLE))
        val chosen = Uri.parse("content://com.android.externalstorage.documents/document/statement.pdf")
        val saved = java.io.ByteArrayOutputStream()
        // Registering a stream for the chosen document lets the test read back exactly what the
        // app writes there.
        shadowOf(lobby.contentResolver).registerOutputStream(chosen, saved)
        // Simulates the user picking where to save.
        shadowOf(lobby).receiveResult(save.intent, Activity.RESULT_OK, Intent().setData(chosen))
        settle()
        // The saved bytes must equal the decoded PDF, and afterwards a viewer is started for a PDF
        // whose URI ends in the file name.
        assertTrue(pdf.contentEquals(saved.toByteArray()))
        val viewer = shadowOf(lobby).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("application/pdf", viewer.type)
        assertTrue(viewer.dataString!!.endsWith("/statement.pdf"))
    }

    private fun send(command: String) {
        val web = pages().last().webView()
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "htcmd://$command"))
        settle()
    }

    /** Lets the app's background work and the main looper run (started activities stay for the test to read). */
    private fun settle() = repeat(3) {
        // Three rounds of sleeping and then idling the looper give background threads time to post
        // their results and the looper time to run them.
        Thread.sleep(250)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun pages() = lobby.supportFragmentManager.fragments.filterIsInstance<ExternalPageFragment>()

    /**
     * Each page must hold exactly one WebView; single() fails otherwise.
     */
    private fun ExternalPageFragment.webView() = requireView().all().filterIsInstance<WebView>().single()

    private fun ExternalPageFragment.texts() = requireView().all().filterIsInstance<TextView>().map { it.text.toString() }
}

/**
 * Flattens a view tree depth first, with each view before its children, so filters can scan every
 * descendant.
 */
private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
