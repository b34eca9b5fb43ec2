/*
 * Waits delayTime milliseconds, then stops waiting for portal-ready and hides progress.
 */
package com.bralevo.unified.externalpage

import kotlinx.coroutines.delay

internal suspend fun startDelayForceHideLoading(delayTime: Long, presenter: ExternalPagePresenter) {
        delay(delayTime)
        presenter.needWaitPortalReady = false
        presenter.view.hideProgressView()
}
