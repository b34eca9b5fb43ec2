/*
 * Logs the user out against the backend and moves the service to the logged-out state, optionally
 * with a loader dialog shown at the start. The nested finishLogout clears the cached login URLs,
 * starts a reload of them on the given scope, registers the logout-notification handler again and
 * hides the loader if asked. finishLogout runs after a normal logout, after the fallback state
 * switch and, before rethrowing, when the fallback itself fails.
 */
package com.bralevo.middle.userservice

import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLogoutNotification
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.utils.Logger
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun UserServiceImpl.backendLogoutInlined(
    scope: CoroutineScope,
    withLoading: Boolean,
    withLoadingAtEnd: Boolean,
    isLoginProcessFinished: Boolean,
    reasonLoginProcessCanceled: String,
    reasonLoginProcessCanceledOnFailure: String
) {
    fun finishLogout(){
        getUrls.clearLoginCachedUrlsMap()
        // The reload runs in its own coroutine, so finishLogout does not wait for it; a failure
        // there is only logged.
        scope.launch(EmptyCoroutineContext) {
            try {
                getUrls.loadLoginUrls()
            } catch (throwable: Throwable) {
                val error = if (throwable is CancellationException) {
                    CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, throwable)
                } else {
                    throwable
                }
                Logger.e("Error Load LoginUrls on logout $error")
            }
        }
        // This registration also happens when there was no connection and the handler was never
        // removed.
        network.networkManager.registerEventHandler(umsLogoutNotificationIEventHandler,
            UMSGW_UMSLogoutNotification::class.java)
        if(withLoadingAtEnd) {
            middleLayer.reconnectionManager.hideLoaderDialog()
        }
    }
    try {
        if (withLoading) {
            middleLayer.reconnectionManager.showLoaderDialog(false)
        }
        if (AndroidUtils.hasConnection(context)) {
            // The handler is removed only while the backend logout runs; finishLogout adds it
            // back.
            network.networkManager.removeHandler(umsLogoutNotificationIEventHandler,
                UMSGW_UMSLogoutNotification::class.java)
            val logoutHandler =
                if (isLoginProcessFinished) pas.getSessionTokenCasinoAuth() else null
            pas.logout(loginCredentials.userName, logoutHandler)
            externalAuthService.logout()
        }
        // Without a connection, the backend calls are skipped and only the local state changes.
        switchStateToLoggedOut(reasonLoginProcessCanceled)
    } catch (throwable: Throwable) {
        val error = if (throwable is CancellationException) {
            CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, throwable)
        } else {
            throwable
        }
        Logger.e("logout error $error")
        // This retries the state switch with the failure reason. If that also throws, the cleanup
        // still runs before the exception propagates.
        try {
            switchStateToLoggedOut(reasonLoginProcessCanceledOnFailure)
        } catch (failure: Throwable) {
            finishLogout()
            throw failure
        }
    }
    finishLogout()
}
