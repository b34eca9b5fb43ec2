package com.bralevo.unified.realitycheck.strategy

import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogConfiguration
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs

/**
 * Keeps the latest reality check until the game lets it be shown (subclasses decide when); a
 * newer one replaces a waiting one.
 */
abstract class DeferMessageShowStrategy(
    private val realityCheckDialogs: RealityCheckDialogs,
    private val activity: FragmentActivity,
) {
    protected var dialogId: String? = null
    protected var message: String? = null
    protected var actions: List<String> = emptyList()

    open fun process(dialogId: String, message: String, actions: List<String>) {
        this.dialogId = dialogId
        this.message = message
        this.actions = actions
    }

    /** Drops what is waiting to be shown. */
    abstract fun removeCallbacks()

    protected fun showMessage(dialogId: String, message: String, actions: List<String>) {
        this.dialogId = null
        this.message = null
        realityCheckDialogs.show(activity, RealityCheckDialogConfiguration(dialogId, message, actions))
    }
}
