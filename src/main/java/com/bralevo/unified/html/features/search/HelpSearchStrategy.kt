package com.bralevo.unified.html.features.search

import android.webkit.WebView
import com.bralevo.gameplatform.overlay.view.game.HelpSearchEventListener

/**
 * How the help search bar searches the game page.
 */
interface HelpSearchStrategy : HelpSearchEventListener {
    /** Called when a page has loaded, for strategies that need their own code in it. */
    fun injectSearchIntoWebView()
}

/**
 * Searches with the web view's own find; matches are counted through the web view's find listener.
 */
class WebViewHelpSearchStrategy(private val webView: WebView) : HelpSearchStrategy {
    override fun injectSearchIntoWebView() = Unit

    override fun onSearchTextChanged(text: String) = webView.findAllAsync(text)

    override fun onNextMatch() = webView.findNext(true)

    override fun onPreviousMatch() = webView.findNext(false)

    override fun onSearchClosed() = webView.clearMatches()
}
