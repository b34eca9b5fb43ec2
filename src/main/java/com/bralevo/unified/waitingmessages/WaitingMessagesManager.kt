package com.bralevo.unified.waitingmessages

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Waiting messages: server messages kept for the player until login, logout or a real-mode game
 * launch, shown one at a time on the current screen.
 */
interface WaitingMessagesManager {

    /** Enabled shows messages, LiveGameMode shows them over a live game, Disabled holds them. */
    var state: WaitingMessagesState

    /** True while a waiting message is on screen. */
    fun isAnyMessageOnScreenFlow(): MutableStateFlow<Boolean>

    /** The shown message was answered; the next one in the queue follows. */
    fun onAlertDialogClosed(isQualtricsSurveyDialog: Boolean)

    fun onBeforeLaunchGame(activity: FragmentActivity?)

    suspend fun onBeforeLogout()

    fun onRealModeLaunch()

    /** The resumed screen messages are shown on, null when none is. */
    fun updateActivity(activity: FragmentActivity?)

    enum class WaitingMessagesState { Enabled, Disabled, LiveGameMode }

    interface OnBeforeLogoutCallback {
        suspend fun onBeforeLogout()
    }
}
