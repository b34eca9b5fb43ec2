package com.bralevo.unified.menu

import android.app.Application
import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.menu.ActionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The navigation finds its pages' menu items by their actions, with defaults for missing ones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MenuLookupTest {

    private fun item(action: String) = MenuItemWrapperStyle().apply { this.action = LobbyAction(action) }

    private fun menu(vararg items: MenuItemWrapperStyle) = object : LobbyMenu {
        override val navigationMenuItems: List<MenuItemWrapperStyle> = items.toList()
    }

    @Test
    fun findsTheItemOfAnActionElseADefault() {
        val home = item("Home")
        val promotions = item("OpenPromotions")
        val bar = menu(promotions, home)

        assertSame(home, MenuExtensionsKt.getCasinoMenuItem(bar))
        assertSame(promotions, MenuExtensionsKt.getPromotionsItem(bar))
        // No welcome item in the bar: a new one that opens the welcome page.
        assertEquals(ActionType.OpenWelcome, MenuExtensionsKt.getWelcomeMenuItem(bar).actionType)
        // Bingo has no default.
        assertNull(MenuExtensionsKt.getBingoMenuItem(bar))
    }
}
