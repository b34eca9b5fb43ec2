/*
 * Turns reality-check states into dialogs while a game runs. activate collects the state flow in
 * the activity's lifecycle scope. Each message is kept as the one on screen and shown at once or
 * through the deferred strategy. A state that is not a message reports no dialog on screen. A
 * dialog button answer reports the choice to the window session service and may close the game.
 * deactivate stops collecting and drops pending deferred callbacks.
 */
package com.bralevo.unified.html.features.realitycheck

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.windowsession.WindowSessionManager
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogConfiguration
import com.bralevo.unified.html.features.realitycheck.strategy.DeferRealityCheckMessageShowStrategyHtml
import com.bralevo.unified.html.features.realitycheck.strategy.ImmediateShowStrategyHtml
import com.bralevo.unified.html.game.HtmlGameContext
import com.bralevo.unified.realitycheck.IRealityCheck
import com.bralevo.unified.realitycheck.message.RealityCheckMessage
import com.bralevo.unified.realitycheck.message.RealityCheckState
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.onNext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Reality checks while a game is on screen: shown at once when the message says so, else once the
 * game's round and autoplay are over. Stopping play closes the game.
 */
class RealityCheckHtmlGame(
    private val context: HtmlGameContext,
    private val realityCheckStateFlow: Flow<RealityCheckState>,
) : IRealityCheck {

    /**
     * Shared with both show strategies, which write to it; callers read it through
     * isAnyMessageOnScreenFlow.
     */
    private val messageOnScreen = MutableStateFlow(false)
    /**
     * The message awaiting an answer. It is cleared on the first button click, so a second click
     * does not accept it again.
     */
    private var shown: RealityCheckMessage? = null
    private var job: Job? = null
    private var deferred: DeferRealityCheckMessageShowStrategyHtml? = null

    private val realityCheckDialogs get() = context.gameWrapper.lobby.realityCheckDialogs

    override fun isAnyMessageOnScreenFlow(): MutableStateFlow<Boolean> = messageOnScreen

    override fun activate(activity: FragmentActivity) {
        // Prevents a second collector when activate is called again while collection is running.
        if (job?.isActive == true) return
        // catch logs an error and ends collection. After that the job is no longer active, so a
        // later activate starts collecting again.
        job = realityCheckStateFlow
            .onEach { if (it is RealityCheckMessage) show(it) else messageOnScreen.onNext(false) }
            .catch { Logger.e(it) }
            .launchIn(activity.lifecycleScope)
    }

    override fun deactivate(isCheckBoxInactive: Boolean) {
        // Setting job to null lets the next activate start a fresh collection.
        job?.cancel()
        job = null
        deferred?.removeCallbacks()
        deferred = null
    }

    override fun realityCheckDialogButtonClicked(clickedButtonName: String, buttonText: String) {
        messageOnScreen.onNext(false)
        // A click with no pending message only resets the on-screen flag.
        val message = shown ?: return
        shown = null
        (context.gameWrapper.lobby.windowSessionManager as? WindowSessionManager)?.windowSessionService
            ?.acceptDialog(clickedButtonName == RealityCheckDialogConfiguration.Action.RESET_ACTION, message)
        // The choice is accepted before the game closes.
        if (clickedButtonName == RealityCheckDialogConfiguration.Action.STOPGAMING_ACTION) {
            context.forceCloseGame()
        }
    }

    private fun show(message: RealityCheckMessage) {
        shown = message
        // An immediate message shows a dialog at once; any other message goes to the deferred
        // strategy, which waits until the round and autoplay are over.
        if (message.isImmediate) {
            ImmediateShowStrategyHtml(context.activity, realityCheckDialogs, messageOnScreen)
                .process(message.dialogId, message.message, message.actions)
        } else {
            // Kept so that deactivate can remove its pending callbacks.
            deferred = DeferRealityCheckMessageShowStrategyHtml.getInstance(context, realityCheckDialogs, messageOnScreen)
                .also { it.process(message.dialogId, message.message, message.actions) }
        }
    }
}
