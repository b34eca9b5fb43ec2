/*
 * Builds a shared web view client that invokes the given callback after each visited-history
 * update, so back-press state can be refreshed whenever the page history changes.
 */
package com.bralevo.middle.features.nuvei

import android.webkit.WebView
import com.bralevo.game.web.Html5HtcmdConfigUrlAdapter
import com.bralevo.middle.analytics.Analytics
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient

object UnifiedWebViewClientFactory {
    fun getUnifiedWebViewClient(
        htcmdUrlAdapter: Html5HtcmdConfigUrlAdapter,
        analytics: Analytics,
        refreshBackPressCallbackState: () -> Unit,
    ): UnifiedWebViewClient = object : UnifiedWebViewClient(htcmdUrlAdapter) {
        override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            refreshBackPressCallbackState()
        }
    }
}
