package com.bralevo.unified.login

import android.content.Context
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.GameInfo

/**
 * What a login screen was opened with: the game to launch, the menu item or action to run after
 * login, and the analytics parameters of the launch.
 */
open class BaseLoginModel(
    val context: Context?,
    override val currentGame: GameInfo?,
    override val action: ActionType?,
    override val menuItemStyle: MenuItemWrapperStyle?,
    override val analyticsParams: Map<String, String>?,
    override val afterLoginAction: AfterLoginAction?
) : BaseLoginContract.Model {

    override var stayOnPageAfterLogin: Boolean = false

    /** Only an empty password is refused here; the server checks the rest. */
    fun isPasswordValid(password: String): Boolean = password.isNotBlank()
}
