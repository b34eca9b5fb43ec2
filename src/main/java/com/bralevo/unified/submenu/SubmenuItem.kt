/*
 * Describes one submenu row and its group heading, which is localized for the logged-in or
 * logged-out state.
 */
package com.bralevo.unified.submenu

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.localization.I18N

/**
 * By default groupingText is the I18N lookup of loginGroup when loggedIn is true, otherwise of
 * logoutGroup.
 */
class SubmenuItem(
    val menuItemStyle: MenuItemWrapperStyle,
    var isEnabled: Boolean,
    loggedIn: Boolean,
    val titleItem: Boolean = false,
    val groupingText: String? = if (loggedIn) I18N[menuItemStyle.loginGroup] else I18N[menuItemStyle.logoutGroup],
    var badgeEnabled: Boolean = false,
    val subtextTitle: String? = null
) {

    fun isUserState() = menuItemStyle.type == "user_state"

    /**
     * The copy keeps the same groupingText, which is passed in explicitly, so the loggedIn value
     * given here has no effect.
     */
    fun createTitleItem() = SubmenuItem(
        menuItemStyle = menuItemStyle,
        isEnabled = false,
        loggedIn = false, // not important
        titleItem = true,
        groupingText = groupingText
    )

    fun hasTitle(): Boolean = groupingText != null

    /**
     * The match ignores case, so "Unnamed_1" counts.
     */
    fun noNameGroup(): Boolean = groupingText != null && groupingText.contains("unnamed", true)

    fun isLoginRequiredFor(middleLayer: MiddleLayer): Boolean =
        middleLayer.userService.isLoginRequiredFor(menuItemStyle)
}
