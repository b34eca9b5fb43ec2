/*
 * Decides when a sports web page must be reloaded and records whether its portal and sportsbook
 * parts have reported ready. subscribe starts three collectors on a non-cancelable IO scope, for
 * login-state changes, re-login completion and reconnect completion, and each can call
 * refreshPage. refreshPage marks the page as a first launch again and sets both readiness flags
 * back to false. needReloadPageImmediately either refreshes at once or defers the refresh to the
 * next reconnect signal. onCleared cancels the three collectors.
 */
package com.bralevo.unified.webview.viewmodel

import android.content.Context
import androidx.activity.OnBackPressedCallback
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.sportswrapper.SportsReady
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.onNext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class SportWebViewModel(context: Context) : WebViewModel(context), LaunchStateContainer {

    var onBackPressedCallback: OnBackPressedCallback? = null

    override var firstLaunchedUrl: String? = null

    private val _sportsReadyFlow = MutableStateFlow(SportsReady(portalReady = false, sportsbookReady = false))
    override val sportsReadyFlow: StateFlow<SportsReady> = _sportsReadyFlow.asStateFlow()

    /**
     * When false, the refresh is deferred: the flag stays set until a true reconnect-done value
     * arrives.
     */
    override fun needReloadPageImmediately(willReload: Boolean) {
        if (willReload) {
            needReloadAfterReconnect = false
            refreshPage()
        } else {
            needReloadAfterReconnect = true
        }
    }

    override suspend fun onPortalReady() {
        // Copying the current value keeps the other flag, so portal then sportsbook ready ends
        // with both true.
        _sportsReadyFlow.emit(_sportsReadyFlow.value.copy(portalReady = true))
    }

    override suspend fun onSportsbookReady() {
        _sportsReadyFlow.emit(_sportsReadyFlow.value.copy(sportsbookReady = true))
    }

    private var needReloadAfterReconnect = false

    private var jobUserState: Job? = null
    private var jobReLoginDone: Job? = null
    private var jobReconnectDone: Job? = null

    fun subscribe(middleLayer: MiddleLayer) {
        // The null checks make repeated subscribe calls start each collector at most once;
        // onCleared nulls them, so a later subscribe starts them again.
        if (jobUserState == null) {
            jobUserState = middleLayer.userService.userStateFlow
                .map { it.isLoggedIn }
                .distinctUntilChanged()
                .map {
                    refreshPage()
                }
                .flowOn(Dispatchers.IO)
                .onEach { }
                .onCompletion { }
                .catch { }
                .launchIn(ioScopeNonCancelable)
        }
        if (jobReLoginDone == null) {
            jobReLoginDone = middleLayer.reconnectionManager.observeReLoginDone()
                .filter { it }
                .map {
                    refreshPage()
                }
                .flowOn(Dispatchers.IO)
                .onEach {}
                .onCompletion {}
                .catch { }
                .launchIn(ioScopeNonCancelable)
        }
        if (jobReconnectDone == null) {
            jobReconnectDone = middleLayer.reconnectionManager.observeReconnectDone()
                .filter { it }
                .map {
                    if (needReloadAfterReconnect) {
                        // Clearing the flag first means one deferred request causes exactly one
                        // reload, even if more reconnect signals follow.
                        needReloadAfterReconnect = false
                        refreshPage()
                    }
                }
                .flowOn(Dispatchers.IO)
                .onEach { }
                .onCompletion { }
                .catch { }
                .launchIn(ioScopeNonCancelable)
        }
    }

    fun onStop() {
        // Removing the callback stops it from intercepting back presses after the screen stops.
        onBackPressedCallback?.remove()
        onBackPressedCallback = null
    }

    override fun onCleared() {
        super.onCleared()
        jobUserState?.cancel()
        jobUserState = null
        jobReLoginDone?.cancel()
        jobReLoginDone = null
        jobReconnectDone?.cancel()
        jobReconnectDone = null
    }

    override val isFirstLaunch: MutableStateFlow<Boolean> = MutableStateFlow(true)

    fun refreshPage() {
        isFirstLaunch.onNext(true)
        _sportsReadyFlow.onNext(SportsReady(portalReady = false, sportsbookReady = false))
    }

    override fun resetSportsReadyFlow() {
        _sportsReadyFlow.onNext(SportsReady(portalReady = false, sportsbookReady = false))
    }

    override fun resetIsFirstLaunchIfNeeded() {
        // Restores first-launch only when neither part is ready: false, false, false becomes true,
        // but if portalReady is true nothing changes.
        if (!isFirstLaunch.value
            && !_sportsReadyFlow.value.sportsbookReady
            && !_sportsReadyFlow.value.portalReady
        ) {
            isFirstLaunch.onNext(true)
        }
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var webViewClient: UnifiedWebViewClient
}
