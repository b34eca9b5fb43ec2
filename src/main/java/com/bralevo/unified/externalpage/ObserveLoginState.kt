/*
 * Watches the user's logged-in flag and, on each real change, either starts the URL load when no
 * page response exists yet or reloads the page after a login. Collection is launched in uiScope,
 * so the call returns without waiting for it.
 */
package com.bralevo.unified.externalpage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

suspend fun ExternalPagePresenter.observeLoginState() {
    middleLayer.userService.getUserStateFlow()
        .map { it.isLoggedIn }
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)
        .onEach { newState ->
            runCatching {
                if (viewModel.lastLoginState != newState) {
                    if (hasResponse.not()) {
                        if (showLoadingScreenOnLoading) {
                            view.showProgressView()
                        }
                        initUrl()
                    } else if (newState) {
                        view.reload()
                    }
                }
            }.onFailure { it.printStackTrace() }
            // Stored even when handling fails, since runCatching only prints the error.
            viewModel.lastLoginState = newState
        }
        .onCompletion { }
        .catch { }
        .launchIn(uiScope)
}
