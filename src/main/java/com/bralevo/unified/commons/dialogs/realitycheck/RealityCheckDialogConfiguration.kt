/*
 * Carries a reality-check dialog's id, message and action keys, and decides from those keys which
 * buttons the dialog shows.
 */
package com.bralevo.unified.commons.dialogs.realitycheck

class RealityCheckDialogConfiguration(
    val dialogId: String,
    val message: String,
    val actions: List<String>
) {
    object Behavior {
        const val IMMEDIATE = "immediately"
    }

    object Action {
        const val STOPGAMING_ACTION = "stopgaming"
        const val RESET_ACTION = "reset"
    }

    /**
     * The continue button maps to the reset key. An empty action list means no restriction, so
     * both checks return true.
     */
    fun hasContinueButton(): Boolean {
        return if (actions.isNotEmpty())
            actions.contains(Action.RESET_ACTION)
        else
            true
    }

    fun hasStopButton(): Boolean {
        return if (actions.isNotEmpty())
            actions.contains(Action.STOPGAMING_ACTION)
        else
            true
    }
}
