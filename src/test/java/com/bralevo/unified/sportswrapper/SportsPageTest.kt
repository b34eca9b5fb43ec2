/*
 * Starts the app against the backend and walks to the sports page: it selects the More tab, taps
 * the Sports entry and expects the sports wrapper in the main container. It then taps the casino
 * handle to expand the simplified casino sheet and closes the sheet with its close button. It
 * checks the header's logo and login controls, and that the menu button returns to the More menu.
 * Views are found by their shown text, and each step is followed by idle() so posted work has run
 * before the next assertion.
 */
package com.bralevo.unified.sportswrapper

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.header.HeaderViewImpl
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.view.bottomsheet.SimplifiedCasinoBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.Closeable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The lobby's sports page from the app's start: its wrapper with the simplified casino sheet and its header. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class SportsPageTest {
    private lateinit var backend: Closeable

    @Before fun start() { backend = LobbyStart.startBackend() }
    @After fun stop() = backend.close()

    /**
     * Three rounds of a 100 ms real sleep followed by draining the main looper, so work posted
     * back from other threads is also handled. Each call takes about 300 ms.
     */
    private fun idle() = repeat(3) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * A depth-first search that returns the first shown TextView whose text matches exactly, or
     * null. Hidden copies of the label are skipped.
     */
    private fun View.find(text: String): View? =
        if (this is TextView && isShown && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(text) } }

    @Test
    fun theSportsPageOpensItsWrapperWithTheCasinoSheet() {
        // Starting the app is expected to end at MainActivity.
        val main = (LobbyStart.startApp() as MainActivity).also { idle() }
        val bar = main.bottomNavigationView!!
        // The More item is found by its title. Setting selectedItemId selects it as a tap would,
        // and first throws if no item has that title.
        bar.selectedItemId = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.first { it.title == "More" }.itemId
        idle()
        // The "Sports" label itself may have no click listener, so the search walks up its parents
        // to the first one that has one. The sequence ends when a parent is not a View.
        generateSequence(main.window.decorView.find("Sports")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
        val page = main.supportFragmentManager.findFragmentById(R.id.container)
        // The fragment's toString is the failure message, which shows what opened instead.
        assertTrue(page.toString(), page is BaseSportsWrapperFragment)
        val view = page!!.requireView()

        // a tap on the casino handle unfolds the simplified casino sheet
        val handle = view.findViewById<View>(R.id.draggableOpenSimplifiedView)
        assertTrue(handle.isShown)
        // A down and an up at the same point 10 ms apart make a tap rather than a drag.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle()
        val sheet = view.findViewById<View>(R.id.simplifiedViewContainer)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).state)
        // single() requires exactly one casino sheet fragment.
        val casino = page.childFragmentManager.fragments.filterIsInstance<SimplifiedCasinoBottomSheet>().single()
        assertTrue(casino.requireView().isShown)

        // its close button folds it away
        casino.binding.closeButton.performClick()
        idle()
        // Closing is expected to remove the sheet fragment, not just hide it.
        assertTrue(page.childFragmentManager.fragments.none { it is SimplifiedCasinoBottomSheet })

        // the page's header shows the logo and the login controls, and its menu button opens the More menu
        val header = view.findViewById<HeaderViewImpl>(R.id.header_view)
        // The logo mode and a shown login button are expected, since no one is logged in.
        assertTrue(header.isShown && header.hasMode(HeaderViewType.LOGO) && header.userStateView!!.loginButton.isShown)
        // Content-description matching finds views whose description contains "menu", ignoring
        // case. single() requires exactly one.
        val menu = ArrayList<View>().also { header.findViewsWithText(it, "menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single()
        assertTrue(menu.isShown)
        menu.performClick()
        idle()
        // Leaving the wrapper and showing the "Sports" entry again means the app is back at the
        // More menu.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) !is BaseSportsWrapperFragment)
        assertTrue(main.window.decorView.find("Sports") != null)
    }
}
