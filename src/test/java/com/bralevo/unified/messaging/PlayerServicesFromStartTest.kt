package com.bralevo.unified.messaging

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import backend.BackendStandIn
import backend.ConfigCdn
import com.bralevo.middle.bottomtoast.BottomToastMessage
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.LobbyStart.waitFor
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.membershipcard.MembershipCardActivity
import com.bralevo.unified.messaging.chat.ChatActivity
import com.bralevo.unified.messaging.inbox.InboxActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL

/** The logged-in player's inbox and support chat (web pages of the backend opened with a temporary token) and digital
 *  membership card, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class PlayerServicesFromStartTest {

    private lateinit var cdn: ConfigCdn
    private lateinit var backend: BackendStandIn
    private lateinit var lobby: MainActivity

    @Before
    fun start() {
        cdn = ConfigCdn(File("stubs/backend/cdn")).start()
        backend = BackendStandIn(File("stubs/backend"), pasPort = 8090, gatewayPort = 8091).start()
        lobby = LobbyStart.startApp() as MainActivity
        val userService = lobby.middleLayer.userService
        userService.login("player1", "secret1", emptyMap(), false)
        waitFor("login") { userService.getUserState().isLoggedIn }
        LobbyStart.follow(lobby, 4)
    }

    @After
    fun stop() {
        // The backend closes before the config server.
        backend.close()
        cdn.close()
    }

    /** A new message's toast opens the inbox at that message: the page lists the messages and the opened one is read. */
    @Test
    fun inboxToastOpensTheMessageAndMarksItRead() {
        backend.inboxMessage("player1", "m1", "News", "A new tournament starts today.")
        backend.inboxMessage("player1", "m2", "Bonus", "Your bonus is ready.")
        val toasts = lobby.findViewById<ViewGroup>(R.id.messaging_container)
        // Toast views carry their message as their tag; the wait ends once one for m2 is among the
        // container's children.
        waitFor("toast") { toasts.children().any { (it.tag as? BottomToastMessage.InboxMessage)?.messageId == "m2" } }
        toasts.children().first { (it.tag as? BottomToastMessage.InboxMessage)?.messageId == "m2" }.performClick()
        val page = page(LobbyStart.follow(lobby, 6, InboxActivity::class.java) as InboxActivity)
        // m2, the message opened, is marked read and rendered open; m1 stays unread and closed.
        assertTrue(page, page.contains("<details data-id=\"m2\" class=\"read\" open><summary>Bonus</summary><p>Your bonus is ready."))
        assertTrue(page, page.contains("<details data-id=\"m1\" class=\"unread\"><summary>News</summary>"))
        // The backend's record must agree: m2 read and m1 not, in that order.
        assertEquals(listOf("m2" to true, "m1" to false), backend.pages.inbox("player1").map { it.id to it.read })
    }

    @Test
    fun chatOpensSignedIn() {
        lobby.openChat()
        val page = page(LobbyStart.follow(lobby, 6, ChatActivity::class.java) as ChatActivity)
        assertTrue(page, page.contains("<h1>Support chat</h1><p>Signed in as Ann."))
    }

    /** The card service issues the player's card; the screen shows its address as a QR code. */
    @Test
    fun membershipCardShowsTheIssuedCard() {
        lobby.openMembershipCardScreen()
        val screen = LobbyStart.follow(lobby, 6, MembershipCardActivity::class.java)
        lateinit var qr: Bitmap
        waitFor("card") {
            val image = screen.window.decorView.all().filterIsInstance<ImageView>().firstOrNull()?.drawable as? BitmapDrawable
            // Captures the bitmap as a side effect; the wait ends once the first ImageView holds a
            // BitmapDrawable with a bitmap.
            image?.bitmap?.also { qr = it } != null
        }
        // getPixels fills the array row by row with a stride equal to the width, the ARGB layout
        // that RGBLuminanceSource reads. HybridBinarizer turns it into black and white for
        // QRCodeReader, which throws if it finds no code.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val card = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        // The decoded text must be a URL whose page names the player and the member number.
        assertTrue(card, URL(card).readText().contains("<p>Ann Player</p><p>Member 100001</p>"))
    }

    /** The page the screen's web view loaded, as the backend serves it (JavaScript and page loads do not run here). */
    private fun page(screen: Activity): String {
        lateinit var web: WebView
        waitFor("page") {
            // Returns false until a WebView exists, so the wait polls again instead of failing.
            web = screen.window.decorView.all().filterIsInstance<WebView>().firstOrNull() ?: return@waitFor false
            shadowOf(web).lastLoadedUrl != null
        }
        return URL(shadowOf(web).lastLoadedUrl).readText()
    }


    /**
     * Only the direct children, in index order.
     */
    private fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.children()?.flatMap { it.all() } ?: emptyList())
}
