package com.bralevo.unified.realitycheck.delegate

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogConfiguration
import com.bralevo.unified.realitycheck.IRealityCheck
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Connects a screen (activity or fragment) to a reality check: active while the screen is
 * resumed, unless reality checks are disabled there, and passes the answer of the reality-check
 * popup back to it.
 */
class RealityCheckDelegate(
    private val realityCheck: IRealityCheck,
    private val isRealityCheckDisabled: Boolean,
) : DefaultLifecycleObserver {

    val isAnyMessageOnScreenFlow: MutableStateFlow<Boolean>
        get() = realityCheck.isAnyMessageOnScreenFlow()

    override fun onResume(owner: LifecycleOwner) {
        if (isRealityCheckDisabled) return
        val activity = when (owner) {
            is FragmentActivity -> owner
            is Fragment -> owner.activity
            else -> null
        } ?: return
        realityCheck.activate(activity)
    }

    override fun onPause(owner: LifecycleOwner) {
        if (!isRealityCheckDisabled) realityCheck.deactivate(false)
    }

    /**
     * The popup's extras may name the chosen action and its text; otherwise the positive button
     * continues playing and any other stops.
     */
    fun onAlertButtonClicked(requestId: Int, buttonId: Int, extra: Bundle?) {
        if (requestId != AlertDialogConstants.ALERT_ID_REALITY_CHECK) return
        val action = extra?.getString(KEY_BUTTON_ACTION) ?: when (buttonId) {
            AlertDialogConstants.BUTTON_POSITIVE_ID -> RealityCheckDialogConfiguration.Action.RESET_ACTION
            else -> RealityCheckDialogConfiguration.Action.STOPGAMING_ACTION
        }
        realityCheck.realityCheckDialogButtonClicked(action, extra?.getString(KEY_BUTTON_TEXT) ?: "")
    }

    companion object {
        const val KEY_BUTTON_ACTION = "reality_check_button_action"
        const val KEY_BUTTON_TEXT = "reality_check_button_text"
    }
}
