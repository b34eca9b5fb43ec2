/*
 * Watches connection updates from the reconnection manager and signals a page reload when the
 * device is connected, the user is logged in and the update's own login flag is set. Every update
 * also stores the user service's current login state in lastLoginState. The reload signal lives in
 * a boolean state flow that the page reads through reloadFlagStateFlow and resets with
 * updateReloadFlag. Collection starts in init, and its job is cancelled in onCleared.
 */
package com.bralevo.unified.webview.viewmodel

import android.content.Context
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class ExternalWebViewModel(
    context: Context,
    userService: UserService,
    reconnectionManager: ReconnectionManager
) : WebViewModel(context), LastLoginStateContainer, ReloadStateContainer {

    override var lastLoginState: Boolean? = null

    private val reloadEventStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Read-only view of the reload signal; only this class and updateReloadFlag write to it.
     */
    override val reloadFlagStateFlow: Flow<Boolean> = reloadEventStateFlow

    override fun updateReloadFlag(flag: Boolean) {
        reloadEventStateFlow.value = flag
    }

    private var connectionJob: Job? = null

    init {
        // flowOn moves only the upstream connection observation to the IO dispatcher; onEach runs
        // in the launching scope.
        connectionJob = reconnectionManager.observeConnection()
            .flowOn(Dispatchers.IO)
            .onEach {
                try {
                    val (connected, isLogin) = it

                    val isLoggedIn = userService.userState.isLoggedIn

                    lastLoginState = isLoggedIn

                    // For example, connected, logged in and isLogin all true sets the flag. Any
                    // false leaves the flag unchanged. A state flow skips equal values, so a
                    // second true is not re-emitted until the flag is reset to false.
                    if (connected && (isLoggedIn && isLogin)) {
                        //after login page must be reloaded
                        reloadEventStateFlow.value = true
                    }

                } catch (t: Throwable) {
                }
            }
            .onCompletion {
            }
            .catch {
            }
            .launchIn(uiScopeNonCancelable)
    }

    override fun onCleared() {
        super.onCleared()
        connectionJob?.cancel()
    }

}
