package com.bralevo.middle.windowsession

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.Lobby
import com.bralevo.middle.ums.UmsService
import com.bralevo.unified.commons.ServerMessagesListener
import com.bralevo.unified.dialogs.WindowSessionDialogs
import com.bralevo.unified.messages.IBonusManager
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import com.bralevo.unified.windowsession.IWindowSessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Shows the bonus and message popups of the window session on the resumed screen, free spin offers
 * in their FSB2 dialog. Popups that arrive while no screen is resumed wait and are shown on the
 * next one; a logout drops those that do not survive it.
 */
class WindowSessionManager(
    val windowSessionService: WindowSessionService,
    private val umsService: UmsService,
    private val lobby: Lobby,
    private val bonusManager: IBonusManager
) : IWindowSessionManager {

    private val windowSessionDialogs = WindowSessionDialogs()
    private val pending = ArrayDeque<BonusNotification>()
    private val messageOnScreen = MutableStateFlow(false)
    private var activity: FragmentActivity? = null

    init {
        windowSessionService.bonusNotificationFlow
            .onEach { notification ->
                synchronized(pending) { pending.addLast(notification) }
                showPendingMessages()
            }
            .catch { Logger.e(it) }
            .launchIn(uiScopeNonCancelable)
        windowSessionService.userStateFlow
            .onEach { loggedIn ->
                if (!loggedIn) synchronized(pending) { pending.removeAll { !it.survivesLogout } }
            }
            .launchIn(uiScopeNonCancelable)
    }

    override fun isAnyMessageOnScreenFlow(): MutableStateFlow<Boolean> = messageOnScreen

    override fun onResume(activity: Activity) {
        this.activity = activity as? FragmentActivity
        showPendingMessages()
    }

    override fun onPause(activity: Activity) {
        if (this.activity === activity) this.activity = null
    }

    /** Ends the window session of the user who logs out: its notifications stop arriving. */
    fun stopWindowSession() = windowSessionService.stopWindowSession()

    /** Starts a new window session after a reconnection and listens to it again. */
    suspend fun restartWindowSession() = windowSessionService.restartWindowSession()

    /** Shows the waiting popups, one at a time, on the resumed screen. */
    fun showPendingMessages() {
        val activity = activity ?: return
        val manager = activity.supportFragmentManager
        messageOnScreen.value = manager.findFragmentByTag(DIALOG_TAG) != null
        if (messageOnScreen.value || activity.isFinishing || manager.isStateSaved) return
        val next = synchronized(pending) { pending.firstOrNull() } ?: return
        // a free spin offer that may not show in games waits for a screen that allows it
        if (next is AdvancedBonusNotification && next.unauthorized &&
            (activity as? ServerMessagesListener)?.allowShowFSB2Dialog() == false) return
        synchronized(pending) { pending.remove(next) }
        if (next is AdvancedBonusNotification) {
            lobby.commonDialogs.showFSB2ConfirmationDialog(manager, next.dialogInfo)
            return
        }
        messageOnScreen.value = true
        windowSessionDialogs.showBonusDialog(manager, next, DIALOG_TAG)
    }

    companion object {
        const val DIALOG_TAG = "window_session_dialog"
    }
}
