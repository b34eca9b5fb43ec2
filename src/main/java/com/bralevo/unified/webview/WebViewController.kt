/*
 * Links a page's back and forward buttons to its WebView and keeps their enabled state and the
 * optional navigation panel in step with the WebView history. The init block styles both buttons
 * from pageConfig and sets their click listeners. Back goes through the overridable goBack, so a
 * subclass can change which history it walks.
 */
package com.bralevo.unified.webview

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.data.Repository
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.fa.FAHelper
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.view.LoadingView

open class WebViewController(
    webView: WebView,
    webViewClient: UnifiedWebViewClient,
    webViewContainer: ViewGroup,
    val backNavigationButton: View,
    val forwardNavigationButton: View,
    loadingView: LoadingView,
    presenter: WebViewControllerPresenter?,
    view: WebViewControllerView? = null,
    val navPanel: View? = null,
    webViewSchemeHandler: WebViewSchemeHandler,
    urlsMapping: Map<String, String>,
    manager: CookiesManager? = null,
    repository: Repository,
    pageConfig: Style,
    middleLayer: MiddleLayer,
    fragment: Fragment
) : BaseWebViewController(
    webView,
    webViewClient,
    webViewContainer,
    loadingView,
    presenter,
    view,
    urlsMapping,
    webViewSchemeHandler,
    manager,
    repository,
    pageConfig,
    middleLayer,
    fragment
) {
    init {
        backNavigationButton.apply { applyButtonStyle(pageConfig.getStyleByKey("button:back_navigation_button")) }
        forwardNavigationButton.apply { applyButtonStyle(pageConfig.getStyleByKey("button:forward_navigation_button")) }

        backNavigationButton.setOnClickListener {
            // Back clicks are dropped unless the UI-blocked value is exactly false, while forward
            // clicks have no such check.
            if (FAHelper.isUiBlocked().value == false) goBack()
        }
        forwardNavigationButton.setOnClickListener {  webView.goForward() }
    }

    override fun checkNavigationButtonsState() {
        val canGoBack = webView.canGoBack()
        val canGoForward = webView.canGoForward()

        backNavigationButton.isEnabled = canGoBack
        forwardNavigationButton.isEnabled = canGoForward


        navPanel?.let {
            // The panel is hidden when there is no history in either direction, as on the first
            // page loaded.
            it.visibility = if (canGoBack || canGoForward) View.VISIBLE else View.GONE
        }
    }

    /**
     * ExternalPageWebViewController overrides this to try the chrome client's history first.
     */
    open fun goBack() {
        webView.goBack()
    }
}
