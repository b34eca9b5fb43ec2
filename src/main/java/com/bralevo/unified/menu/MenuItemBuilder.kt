/*
 * Turns one menu item wrapper into a concrete MenuItemView, choosing the subclass from the item's
 * type and elementId. If the menu style is null, or the type is neither "button" nor "image", it
 * returns null. For buttons, the sounds and server-time ids get switch views and the left/right
 * hand id gets a two-state view. All other buttons become plain buttons. For images, the two logo
 * ids become logo views and any other image becomes a divider. The build methods are public, so
 * callers can also create a specific view directly without the dispatch.
 */
package com.bralevo.unified.menu

import android.content.Context
import android.view.ViewGroup
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.unified.menu.defaultmenu.ButtonView
import com.bralevo.unified.menu.defaultmenu.DividerView
import com.bralevo.unified.menu.defaultmenu.LogoView
import com.bralevo.unified.menu.defaultmenu.SwitchButtonView
import com.bralevo.unified.menu.defaultmenu.TwoStateButtonView

class MenuItemBuilder {
    fun buildItemView(context: Context, parent: ViewGroup, menuItemStyle: MenuItemWrapperStyle, style: MenuStyle?): MenuItemView? {
        // A null style returns before the type is looked at, so no view is built.
        return if (style == null) {
            null
        } else {
            when (menuItemStyle.type) {
                "button" -> {
                    // Example: type "button" with elementId "sounds_switch_button" gives a
                    // SwitchButtonView, while "settings_button" falls through to ButtonView.
                    when (menuItemStyle.elementId) {
                        MENU_ID_SOUNDS_SWITCH_BUTTON,
                        MENU_ID_SERVER_TIME_SWITCH_BUTTON ->
                            buildSwitchButtonItem(context, parent, menuItemStyle, style)
                        MENU_ID_LEFT_RIGHT_HAND_BUTTON ->
                            buildTwoStateButtonItem(context, parent, menuItemStyle, style)
                        else ->
                            buildButtonItem(context, parent, menuItemStyle, style)
                    }
                }
                "image" -> {
                    // Every image id other than the two logo ids becomes a divider, for example
                    // "menu_separator" gives a DividerView.
                    when (menuItemStyle.elementId) {
                        MENU_ID_LOGO,
                        MENU_ID_GAME_LOGO ->
                            buildLogoItem(context, parent, menuItemStyle, style)
                        else ->
                            buildDividerItem(context, parent, menuItemStyle, style)
                    }
                }
                else -> {
                    // Callers must handle null for any other type string.
                    null
                }
            }
        }
    }

    fun buildButtonItem(ctx: Context, parent: ViewGroup, menuItem: MenuItemWrapperStyle, menuStyle: MenuStyle): ButtonView =
        ButtonView(ctx, parent, menuItem, menuStyle)

    /**
     * Both the switch view and the two-state view are built with a null value provider.
     */
    fun buildSwitchButtonItem(ctx: Context, parent: ViewGroup, menuItem: MenuItemWrapperStyle, menuStyle: MenuStyle): MenuItemView =
        SwitchButtonView(ctx, parent, menuItem, menuStyle, null)

    fun buildTwoStateButtonItem(ctx: Context, parent: ViewGroup, menuItem: MenuItemWrapperStyle, menuStyle: MenuStyle): TwoStateButtonView =
        TwoStateButtonView(ctx, parent, menuItem, menuStyle, null)

    fun buildLogoItem(ctx: Context, parent: ViewGroup, menuItem: MenuItemWrapperStyle, menuStyle: MenuStyle): LogoView =
        LogoView(ctx, parent, menuItem, menuStyle)

    fun buildDividerItem(ctx: Context, parent: ViewGroup, menuItem: MenuItemWrapperStyle, menuStyle: MenuStyle): DividerView =
        DividerView(ctx, parent, menuItem, menuStyle)

    /**
     * These ids are compared exactly, case-sensitively, against elementId.
     */
    companion object {
        const val MENU_ID_LEFT_RIGHT_HAND_BUTTON = "left_right_hand_button"
        const val MENU_ID_SOUNDS_SWITCH_BUTTON = "sounds_switch_button"
        const val MENU_ID_SERVER_TIME_SWITCH_BUTTON = "server_time_switch_button"

        const val MENU_ID_LOGO = "menu_logo_image"
        const val MENU_ID_GAME_LOGO = "game_menu_logo_image"
    }
}
