/*
 * Runs one reconnection attempt on the given context and then clears the manager's processing
 * flags. reconnectTask sets the three flags and reconnects; on success a pair is published to
 * connectionSharedFlow and a follow-up is launched on a non-cancellable UI scope. On any failure,
 * dialogs are hidden, the error goes to onReconnectionError, and the flags are reset in a finally
 * block before returning.
 */
package com.bralevo.middle.reconnection

import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun reconnectExecute(
    manager: DefaultReconnectionManager,
    coroutineContext: CoroutineContext,
    tryReLogin: Boolean,
    tryIPChangeReLogin: Boolean,
    forceLogout: Boolean,
) {
    try {
        withContext(coroutineContext) {
            com.bralevo.middle.reconnection.reconnectTask(
                manager,
                tryReLogin,
                tryIPChangeReLogin,
                forceLogout
            )
        }
        // The second element is true when either re-login variant was requested; for example,
        // tryReLogin=false and tryIPChangeReLogin=true publish (true, true).
        manager.connectionSharedFlow.onNext(
            Pair(
                true,
                tryReLogin || tryIPChangeReLogin
            )
        )
        // Launched without being awaited, so the flags below are reset without waiting for this
        // follow-up.
        uiScopeNonCancelable.launch(EmptyCoroutineContext) {
            com.bralevo.middle.reconnection.reconnectLaunchCatching(
                manager,
                tryReLogin,
                tryIPChangeReLogin,
                forceLogout,
            )
        }
    } catch (throwable: Throwable) {
        try {
            // Cancellations are rewrapped with the name of the calling class
            @Suppress("NAME_SHADOWING") val throwable =
                if (throwable is CancellationException) {
                    val newThrowable: Throwable =
                        CancellationException(
                            "Cancellation of " + Thread
                                    .currentThread()
                                    .stackTrace
                                    .get(2)
                                    .className,
                            throwable,
                        )
                    manager.hideDialogs()
                    newThrowable
                } else {
                    manager.hideDialogs()
                    throwable
                }
            // Receives either the wrapped cancellation or the original error; dialogs are already
            // hidden in both branches.
            manager.onReconnectionError(throwable)
        } finally {
            manager.tryReLoginProcessing = false
            manager.tryIPChangeReLoginProcessing = false
            manager.forceLogoutProcessing = false
        }
        return
    }
    manager.tryReLoginProcessing = false
    manager.tryIPChangeReLoginProcessing = false
    manager.forceLogoutProcessing = false
}
