/*
 * Base for strategies that show a reality check at once. Subclasses decide in process what to show
 * and call showMessage. showMessage opens the dialog in the given activity and keeps nothing
 * waiting.
 */
package com.bralevo.unified.realitycheck.strategy

import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogConfiguration
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs

/** Shows a reality check as soon as it arrives. */
abstract class ImmediateMessageShowStrategy(
    private val realityCheckDialogs: RealityCheckDialogs,
    private val activity: FragmentActivity,
) {
    abstract fun process(dialogId: String, message: String, actions: List<String>)

    protected fun showMessage(dialogId: String, message: String, actions: List<String>) {
        realityCheckDialogs.show(activity, RealityCheckDialogConfiguration(dialogId, message, actions))
    }
}
