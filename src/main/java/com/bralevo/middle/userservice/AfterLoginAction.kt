/*
 * Defines a closed set of actions, each made Parcelable by generated Parcelize code so that it can
 * travel in a Bundle or Intent, and so that a when over them is exhaustive.
 */
package com.bralevo.middle.userservice

import android.os.Parcelable

import com.bralevo.unified.commons.model.GameInfo

import kotlinx.parcelize.Parcelize

@Parcelize
sealed class AfterLoginAction : Parcelable {
    @Parcelize
    data object ProcessDeepLink : AfterLoginAction()

    @Parcelize
    data object None : AfterLoginAction()

    @Parcelize
    data class MenuItemAction(val menuItemId: String, val withMenuOnLogin: Boolean = true) : AfterLoginAction()

    @Parcelize
    data class InlineMenuItemAction(val menuItemId: String, val menuKey: String) : AfterLoginAction()

    @Parcelize
    data class LaunchGame(val gameInfo: GameInfo, val analyticParams: Map<String, String>?) : AfterLoginAction()

    @Parcelize
    data object MembershipCardItemAction : AfterLoginAction()

    @Parcelize
    data object BingoLobbyAction: AfterLoginAction()

    @Parcelize
    data object OpenDeposit: AfterLoginAction()
}
