/*
 * Binds a WebView to the lifecycle of one fragment. Construction styles the loading view, installs
 * the client and copies its SSL flag from the repository, applies the web settings, and registers
 * lifecycle callbacks on the parent fragment manager. The callbacks forward pause and resume to
 * both the client and the WebView. On start they attach the view and the client listener, on stop
 * they detach both, and they save and restore loading-view visibility through the bundle. The
 * listener forwards page events to the presenter and view, and sends every URL override through
 * controllerShouldOverrideUrlLoading, which handles phone, message and mail schemes or triggers a
 * logout on the mapped redirect URL.
 */
package com.bralevo.unified.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.data.Repository
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.view.LoadingView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("RedundantVisibilityModifier")
open class BaseWebViewController(
    val webView: WebView,
    val webViewClient: UnifiedWebViewClient,
    private val webViewContainer: ViewGroup,
    private val loadingView: LoadingView,
    private val presenter: WebViewControllerPresenter?,
    private val webViewControllerView: WebViewControllerView? = null,
    private val urlsMapping: Map<String, String>,
    private val webViewSchemeHandler: WebViewSchemeHandler,
    private val cookiesManager: CookiesManager? = null,
    repository: Repository,
    pageConfig: Style,
    middleLayer: MiddleLayer,
    private val fragment: Fragment
) : NavigationButtonsStateChecker,
    SaveRestoreBundle {

    /**
     * Empty here; it runs after each finished page and, on the UI thread, after each intercepted
     * request, so a subclass overrides it to refresh its navigation buttons.
     */
    override fun checkNavigationButtonsState() {}

    companion object {
        const val LOADING_VIEW_VISIBLE = "LoadingViewVisible"

        const val HANDLED_SCHEMES = "(tel:|sms:|smsto:|mms:|mmsto:|mailto:).*"
    }

    private val lifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {

            // The manager reports events for all of its fragments, so every override below reacts
            // only to the owning fragment.
            fun isParentFragmentEvent(f: Fragment): Boolean = f == fragment

            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                if (isParentFragmentEvent(f)) onPause()
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (isParentFragmentEvent(f)) onResume()
            }

            override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
                if (isParentFragmentEvent(f)) onSaveState(outState)
            }

            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                if (isParentFragmentEvent(f)) onStart()
            }

            override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
                if (isParentFragmentEvent(f)) onStop()
            }

            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (isParentFragmentEvent(f)) onRestoreState(savedInstanceState)
            }

            // Each new view of the fragment builds its own controller
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                // After this, later events of the same fragment no longer reach this controller.
                if (isParentFragmentEvent(f)) fm.unregisterFragmentLifecycleCallbacks(this)
            }
        }

    init {
        val loadingBackgroundStyle = pageConfig.getStyleByKey("view:loading")
        val spinnerStyle = pageConfig.getStyleByKey("progress:progress_")
        loadingView.apply {
            progressView.isIndeterminate = true
            applyBasicStyle(loadingBackgroundStyle, middleLayer)
            spinnerStyle?.let(progressView::applyStyle)
        }
        webView.webViewClient = webViewClient
        webViewClient.ignoreSslErrors = repository.configs.licenseeSettings.isIgnoreSslErrors
        setupSettings()
        // This is registered last, after the client and settings are ready; recursive is false, so
        // only fragments held directly by this manager are reported.
        fragment.parentFragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, false)
    }

    /**
     * This is initialized after the init block, which is harmless because it is only read in
     * onStart, and that runs after construction.
     */
    private val webViewClientListener = object : UnifiedWebViewClient.StateChangedListener {

        override fun onPageFinished(url: String) {
            presenter?.onPageFinished(url)
            checkNavigationButtonsState()
        }

        override fun onPageStarted(url: String) {
            presenter?.onPageStarted(url)
        }

        override fun onPageTimeout() {
            presenter?.onPageTimeout()
        }

        override fun shouldOverrideUrlLoading(url: String): Boolean =
            controllerShouldOverrideUrlLoading(url)

        override fun onInterceptRequest() {
            AndroidUtils.runOnUiThread { checkNavigationButtonsState() }
        }

        override fun setIframeTitle(title: String) {
            webViewControllerView?.setIframeTitle(title)
        }

        override fun onReceivedError() {
            presenter?.onPageTimeout()
        }

    }

    /**
     * @param url url to redirect to
     * @return boolean indication should override url loading or not
     */
    private fun controllerShouldOverrideUrlLoading(url: String): Boolean {
        // When the key is absent, isEmpty below skips the logout branch, so the !! is only reached
        // with a mapped value.
        val redirectUrl =
            if (urlsMapping.containsKey("session_drop_down_redirect"))
                urlsMapping["session_drop_down_redirect"]
            else ""

        return when {
            // Returning true stops the WebView from loading the URL; the scheme handler takes it
            // over.
            Regex(HANDLED_SCHEMES).matches(url) -> {
                webViewSchemeHandler.handleWebViewScheme(url)
                true
            }
            // The cheap string checks come first, so shouldLogoutAfterLostConnection is only asked
            // about URLs that contain the redirect value.
            cookiesManager != null &&
                    !TextUtils.isEmpty(redirectUrl) &&
                    url.contains(redirectUrl!!) &&
                    cookiesManager.shouldLogoutAfterLostConnection() -> {
                // Cookies are cleared before returning, while logout runs later on the IO
                // dispatcher.
                cookiesManager.clearCookies()
                val context: CoroutineContext = Dispatchers.IO + SupervisorJob()
                cookiesManager.uiScope.launch {
                    try {
                        withContext(context) {
                            cookiesManager.logout()
                        }
                    } catch (e: CancellationException) {
                        // Rethrowing cancellation lets the scope stop and skips goToMainScreen;
                        // any other failure falls through so navigation still happens.
                        throw e
                    } catch (e: Throwable) {
                        // failures of the logout flow are ignored
                    }
                    cookiesManager.goToMainScreen()
                }
                true
            }
            else -> false
        }
    }

    private fun onPause() {
        webViewClient.onPause()
        webView.onPause()
    }

    /***
     * Called when the fragment's view is created
     */
    override fun onRestoreState(savedInstanceState: Bundle?) {
        // A null bundle, as on first creation, leaves visibility unchanged.
        savedInstanceState?.run {
            val loadingViewVisible = getBoolean(LOADING_VIEW_VISIBLE, false)
            loadingView.visibility = if (loadingViewVisible) View.VISIBLE else View.GONE
        }
    }

    private fun onResume() {
        webViewClient.onResume()
        webView.onResume()
    }

    /***
     * Called when the fragment saves its instance state
     */
    override fun onSaveState(outState: Bundle) {
        // Only loading-view visibility survives recreation; page content is not saved.
        outState.putBoolean(LOADING_VIEW_VISIBLE, loadingView.visibility == View.VISIBLE)
    }

    private fun onStart() {
        webViewClient.listener = webViewClientListener
        (webView.parent as? ViewGroup)?.removeView(webView)
        webViewContainer.addView(webView)
    }

    private fun onStop() {
        // While stopped, page events no longer reach the presenter or view.
        webViewClient.listener = null
        webViewContainer.removeView(webView)
    }

    /**
     * Public and also called from init; it enables JavaScript and DOM storage, accepts third-party
     * cookies for this WebView and uses compatibility mode for mixed content.
     */
    fun setupSettings() {
        with(webView) {
            settings.apply {
                @SuppressLint("SetJavaScriptEnabled")
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = false
                domStorageEnabled = true
            }
            CookieManager.getInstance().setAcceptThirdPartyCookies(
                this,
                true
            )
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }
}
