/*
 * Shows a reality-check message at once, with no wait on game state. It sets the shared
 * isMessageShown flow to true and then passes the arguments straight to showMessage.
 */
package com.bralevo.unified.html.features.realitycheck.strategy

import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs
import com.bralevo.unified.realitycheck.strategy.ImmediateMessageShowStrategy
import com.bralevo.unified.utils.coroutines.onNext
import kotlinx.coroutines.flow.MutableStateFlow

class ImmediateShowStrategyHtml(
    activity: FragmentActivity,
    realityCheckDialogs: RealityCheckDialogs,
    private val isMessageShown: MutableStateFlow<Boolean>,
) : ImmediateMessageShowStrategy(realityCheckDialogs, activity) {

    override fun process(dialogId: String, message: String, actions: List<String>) {
        // The flag is set to true before the dialog is shown.
        isMessageShown.onNext(true)
        showMessage(dialogId, message, actions)
    }
}
