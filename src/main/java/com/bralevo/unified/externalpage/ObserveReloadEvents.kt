/*
 * Re-runs the URL load each time the reload flag turns true, then resets it to false.
 */
package com.bralevo.unified.externalpage

import kotlinx.coroutines.flow.collectLatest

suspend fun ExternalPagePresenter.observeReloadEvents() {
    viewModel.reloadFlagStateFlow.collectLatest {
        if (it) {
            initUrl(true)
            viewModel.updateReloadFlag(false)
        }
    }
}
