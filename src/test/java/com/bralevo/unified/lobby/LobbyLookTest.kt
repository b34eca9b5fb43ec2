/*
 * Drives the app on a 411×891 dp xhdpi screen with native graphics and checks how the lobby and
 * the More menu are laid out and coloured. It starts the backend, then the app, and runs the main
 * looper. It flattens the window's view tree and asserts on tiles, section titles, "View all"
 * links, the bottom bar and the regulation panel's place above the header. It then selects the
 * bar's fourth item, runs the looper again and reads the menu's labels from a fresh walk of the
 * tree. The backend is closed in a finally block, so it is also closed when an assertion throws.
 */
package com.bralevo.unified.lobby

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.view.GameItemView2020
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The lobby and the More menu as drawn on a phone: tiles a column wide with their titles, section titles and
 *  "View all" in the config's colours at a readable size, the bottom bar's four items, the header below the panel. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LobbyApplication::class, qualifiers = "w411dp-h891dp-xhdpi")
class LobbyLookTest {
    /**
     * Lists the view and then each child's subtree depth-first, parents before children; a view
     * that is not a ViewGroup yields only itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Five rounds of a real 100 ms sleep followed by running the main looper's queued work, so
     * results posted from other threads within about half a second get handled.
     */
    private fun idle() = repeat(5) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * textSize is in pixels, so at the xhdpi density of 2 the bar of 20 is 10 sp; the height check
     * needs at least one full line, and the colour must match the parsed value exactly, alpha
     * included.
     */
    private fun TextView.readable(color: String) = isShown && textSize >= 20 && height >= lineHeight && currentTextColor == Color.parseColor(color)

    /**
     * getLocationOnScreen fills x then y, so index 1 is the top edge in screen pixels.
     */
    private fun View.top() = IntArray(2).also { getLocationOnScreen(it) }[1]

    @Test
    fun lobbyAndMoreMenuRead() {
        val backend = LobbyStart.startBackend()
        try {
            val main = LobbyStart.startApp() as MainActivity
            idle()
            val views = main.window.decorView.all()
            val tiles = views.filterIsInstance<GameItemView2020>()
            // Each tile must be exactly one column wide and wider than 200 px, and its title must
            // pass the readable check.
            assertTrue(tiles.isNotEmpty() && tiles.all { it.width == it.columnWidth && it.width > 200 && it.title!!.readable("#ECEFF4") })
            // all on an empty list is true, so this passes as well when no view has this id.
            assertTrue(views.filter { it.id == R.id.title_text_view }.all { (it as TextView).readable("#ECEFF4") })
            assertTrue(views.filter { it.id == R.id.view_all_text_view }.all { (it as TextView).readable("#88C0D0") })
            val bar = main.bottomNavigationView!!
            // Hidden labels are dropped, and the order is the view tree's order.
            assertEquals(listOf("Casino", "Promotions", "My Games", "More"), bar.all().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() })
            // Counts the bar's icon views that have a drawable set.
            assertEquals(4, bar.all().count { it.id == com.google.android.material.R.id.navigation_bar_item_icon_view && (it as ImageView).drawable != null })
            val panel = main.findViewById<View>(R.id.regulation_panel_compose)
            // The panel's bottom edge, its top plus its height, must be at or above the header's
            // top edge on screen.
            assertTrue(panel.height > 0 && panel.top() + panel.height <= main.findViewById<View>(R.id.header_view).top())
            // Index 3 is the fourth item, "More" in the order asserted above.
            bar.selectedItemId = bar.menu.getItem(3).itemId
            idle()
            // The tree is walked again because the menu's views exist only after the selection and
            // the idle.
            val labels = main.window.decorView.all().filter { it.id == R.id.settings_item_text }.map { it as TextView }
            assertEquals(listOf("About", "Game management", "Bingo", "Sports", "Help", "More apps"), labels.map { it.text.toString() })
            assertTrue(labels.all { it.isShown && it.textSize >= 20 && it.height >= it.lineHeight })
        } finally {
            backend.close()
        }
    }
}
