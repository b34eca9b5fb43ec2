/*
 * Extends the unified web client so that every history change re-syncs the fragment's back-press
 * callback with whether the fragment can go back.
 */
package com.bralevo.unified.sportswrapper

import android.webkit.WebView

import com.bralevo.game.web.Html5HtcmdConfigUrlAdapter
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient

internal class BackNavigationWebViewClient(
    private val fragment: BaseSportsWrapperFragment,
    replaceUrlAdapter: Html5HtcmdConfigUrlAdapter,
) : UnifiedWebViewClient(replaceUrlAdapter) {

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // Skipped when no callback is registered; the superclass update runs first.
        fragment.viewModel.onBackPressedCallback?.let { callback ->
            callback.isEnabled = fragment.canGoBack
        }
    }
}
