package com.bralevo.middle.features.userverification

import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.data.Repository
import com.bralevo.ums.common.types.authentication.notification.pojo.NotificationPlayerTagChangeInfo
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.UserState
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A logged-in user whose account is still in a verification phase may not play for real money
 * while the licensee has user verification on. The phase comes with the player info and with
 * window-session player data; a player tag change asks for the player info again upstream.
 */
class UserVerificationHelper(
    accountBusinessPhaseStateFlow: StateFlow<String>,
    userStateEventStateFlow: StateFlow<UserState>,
    playerTagsChangeFlow: Flow<NotificationPlayerTagChangeInfo>,
    private val repository: Repository,
    private val commonDialogs: CommonDialogs
) : UserVerificationState() {

    /** Set by a game screen that refused a game; the lobby shows the restriction when back. */
    @Volatile
    var isShowGameRestrictionDialog: Boolean = false

    init {
        combine(accountBusinessPhaseStateFlow, userStateEventStateFlow) { phase, userState ->
            showRealGameRestriction = isRestricted(phase, userState.isLoggedIn)
        }.launchIn(ioScopeNonCancelable)
        playerTagsChangeFlow.onEach {
            showRealGameRestriction = isRestricted(accountBusinessPhaseStateFlow.value, userStateEventStateFlow.value.isLoggedIn)
        }.launchIn(ioScopeNonCancelable)
    }

    private fun isRestricted(phase: String, isLoggedIn: Boolean): Boolean =
        isLoggedIn && repository.isCasinoConfigInitialized &&
            repository.configs.licenseeSettings.isUserVerificationEnabled &&
            phase.lowercase() in RESTRICTED_PHASES

    fun showRealGameRestrictionDialog(activity: FragmentActivity) {
        isShowGameRestrictionDialog = false
        commonDialogs.builder()
            .message(I18N.get(RESTRICTION_MESSAGE_KEY))
            .requestId(REQUEST_ID)
            .show(activity)
    }

    companion object {
        const val REQUEST_ID = AlertDialogConstants.ALERT_ID_BLOCKING_GAME_DIALOG
        const val RESTRICTION_MESSAGE_KEY = "LOBBY_REAL_GAME_RESTRICTION_MESSAGE"
        val RESTRICTED_PHASES = setOf("unverified", "in-verification", "pending-verification")
    }
}
