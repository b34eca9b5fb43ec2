/*
 * Shows a reality-check message only once the game is idle, waiting until the busy state for this
 * game code reports neither autoplay nor a game round. process hands the arguments to the base
 * strategy, then starts a coroutine on a UI scope that waits for the idle state before showing the
 * dialog. The shared isMessageShown flow is set to true before showing and reset to false on
 * failure. removeCallbacks cancels any pending wait and clears the single shared instance.
 */
package com.bralevo.unified.html.features.realitycheck.strategy

import android.annotation.SuppressLint
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs
import com.bralevo.unified.html.game.HtmlGameContext
import com.bralevo.unified.realitycheck.strategy.DeferMessageShowStrategy
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelChildren
import com.bralevo.unified.utils.coroutines.newUiScope
import com.bralevo.unified.utils.coroutines.onNext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DeferRealityCheckMessageShowStrategyHtml(
    private val context: HtmlGameContext,
    realityCheckDialogs: RealityCheckDialogs,
    private val isMessageShown: MutableStateFlow<Boolean>,
) : DeferMessageShowStrategy(realityCheckDialogs, context.activity) {

    companion object {
        /**
         * The instance holds the game context and its activity, which is why the lint warning is
         * suppressed; removeCallbacks sets it back to null.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: DeferRealityCheckMessageShowStrategyHtml? = null

        fun getInstance(
            context: HtmlGameContext,
            realityCheckDialogs: RealityCheckDialogs,
            isMessageShown: MutableStateFlow<Boolean>,
        ): DeferRealityCheckMessageShowStrategyHtml {
            // While an instance exists, the arguments of later calls are ignored and the existing
            // object is returned.
            if (instance == null) {
                instance = DeferRealityCheckMessageShowStrategyHtml(
                    context = context,
                    realityCheckDialogs = realityCheckDialogs,
                    isMessageShown = isMessageShown,
                )
            }
            return instance as DeferRealityCheckMessageShowStrategyHtml
        }
    }

    private val uiScope = newUiScope

    override fun process(dialogId: String, message: String, actions: List<String>) {
        // The base call runs before the wait is launched, so it happens at once, not when the game
        // is idle.
        super.process(dialogId, message, actions)
        uiScope.launch {
            try {
                // Wait until neither autoplay nor a game round is running
                context.gameWrapper.busyManager
                    .forGame(context.gameCode)
                    .busyFlow
                    .first { !it.isAutoplay && !it.isGameRound }
                // If the game is already idle, first returns on the current value and the message
                // is shown without delay.
                processMessage()
            } catch (e: CancellationException) {
                // Cancellation is expected when callbacks are removed
            } catch (e: Throwable) {
                // Resets the flag so observers do not treat the message as shown after a failure.
                isMessageShown.onNext(false)
                Logger.e("DeferRealityCheckHtml", "Failed to show deferred message", e)
            }
        }
    }

    private fun processMessage() {
        // If either value is null, nothing is shown and the flag stays unchanged.
        if (dialogId != null && message != null) {
            isMessageShown.onNext(true)
            showMessage(dialogId!!, message!!, actions)
        }
    }

    override fun removeCallbacks() {
        uiScope.cancelChildren()
        // Clearing the instance lets the next getInstance call build a new object with fresh
        // arguments.
        instance = null
    }
}
