package com.bralevo.unified.reconnection

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Connects a screen to the reconnection manager while it is resumed: the screen hears about
 * reconnects and failures, and the reconnection alert's buttons are answered here.
 */
class ReconnectionDelegate(
    val reconnectionManager: ReconnectionManager,
    private val callback: ReconnectionManager.ReconnectionListener
) : DefaultLifecycleObserver {

    private var connectionJob: Job? = null

    override fun onResume(owner: LifecycleOwner) {
        reconnectionManager.addListener(callback)
        connectionJob = reconnectionManager.observeConnection()
            .onEach { (connected, reLoggedIn) -> if (connected) callback.onReconnected(reLoggedIn) }
            .launchIn(uiScopeNonCancelable)
    }

    override fun onPause(owner: LifecycleOwner) {
        reconnectionManager.removeListener(callback)
        connectionJob?.cancel()
        connectionJob = null
    }

    /** The reconnection alert: "retry" reconnects again, any other button closes it. */
    fun onAlertButtonClicked(requestId: Int, buttonId: Int, extra: Bundle?) {
        if (requestId != RECONNECTION_ALERT) return
        if (buttonId == android.content.DialogInterface.BUTTON_POSITIVE) {
            reconnectionManager.forceReconnect()
        } else {
            callback.onReconnectionDialogClose()
        }
    }

    companion object {
        const val RECONNECTION_ALERT = 106156020
    }
}
