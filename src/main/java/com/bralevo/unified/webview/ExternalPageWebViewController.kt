/*
 * Adds external-page rules to the web view controller. Back is judged by the presenter, the
 * UI-blocked flag and both the WebView client and the page's chrome client, and the navigation
 * panel also hides while the keyboard is shown. The presenter's page start time and portal-ready
 * wait flag are saved to and restored from the state Bundle.
 */
package com.bralevo.unified.webview

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.data.Repository
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.fa.FAHelper
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.view.LoadingView

class ExternalPageWebViewController(
    webView: WebView,
    webViewClient: UnifiedWebViewClient,
    webViewContainer: ViewGroup,
    backNavigationButton: View,
    forwardNavigationButton: View,
    loadingView: LoadingView,
    private val externalPresenter: ExternalWebViewControllerPresenter?,
    private val externalPageView: ExternalPageView,
    navPanel: View? = null,
    repository: Repository,
    pageConfig: Style,
    presenterView: WebViewControllerView?,
    middleLayer: MiddleLayer,
    webbWebViewSchemeHandler: WebViewSchemeHandler,
    urlsMapping: Map<String, String>,
    manager: CookiesManager? = null,
    fragment: Fragment
) : WebViewController(
    webView,
    webViewClient,
    webViewContainer,
    backNavigationButton, forwardNavigationButton, loadingView,
    externalPresenter,
    presenterView,
    navPanel,
    webbWebViewSchemeHandler, urlsMapping, manager,
    repository, pageConfig, middleLayer, fragment
) {

    /**
     * Bundle keys that onSaveState writes the presenter's page start time and wait flag under, and
     * that onRestoreState reads them back from.
     */
    companion object {
        const val PAGE_STARTED_TIME_KEY = "page_started_time_key"
        const val NEED_WAIT_PORTAL_READY_KEY = "need_wait_portal_ready_key"
    }

    override fun checkNavigationButtonsState() {
        val canBack = canWebViewGoBack
        val canForward = webView.canGoForward()

        backNavigationButton.isEnabled = canBack
        forwardNavigationButton.isEnabled = canForward
        navPanel?.let {
            // The panel shows only when the keyboard is hidden, the view asks for navigation and
            // at least one button is enabled; with the keyboard open, for example, it stays GONE
            // even when back is possible.
            val navigationVisible = !externalPageView.isKeyboardVisible &&
                    externalPageView.withNavigation &&
                    (backNavigationButton.isEnabled || forwardNavigationButton.isEnabled)

            it.visibility = if (navigationVisible) View.VISIBLE else View.GONE
        }
    }

    val canWebViewGoBack: Boolean
        get() { // Back is possible only when the UI is not blocked and the presenter has no back URL
            // The blocked flag's value is compared with false, so a null value counts as blocked,
            // and a null presenter gives null == true, which is false.
            if (FAHelper.isUiBlocked().value == false && externalPresenter?.isBackUrlEmpty() == true) return webViewClient.canGoBack(
                webView
            ) || externalPageView.webChromeClient.canGoBack()
            return false
        }

    override fun goBack() {
        val webChromeClient = externalPageView.webChromeClient
        // The chrome client goes first, and the WebView client goes back only when the chrome
        // client cannot.
        if (webChromeClient.canGoBack()) webChromeClient.goBack() else webViewClient.goBack(webView)
        checkNavigationButtonsState() // check immediately. Don't wait page load finished
    }


    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
        savedInstanceState?.let { bundle ->
            externalPresenter?.pageStartedTime = bundle.getLong(PAGE_STARTED_TIME_KEY, 0)
            externalPresenter?.needWaitPortalReady = bundle.getBoolean(NEED_WAIT_PORTAL_READY_KEY, false)
        }
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        outState.putLong(PAGE_STARTED_TIME_KEY, externalPresenter?.pageStartedTime ?: 0)
        outState.putBoolean(NEED_WAIT_PORTAL_READY_KEY, externalPresenter?.needWaitPortalReady ?: false)
    }
}
