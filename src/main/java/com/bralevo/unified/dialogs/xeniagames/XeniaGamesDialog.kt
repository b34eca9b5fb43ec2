/*
 * Shows a centered, non-cancelable dialog holding a transparent WebView that loads a URL and
 * closes itself when the page posts one specific message. show() sets the URL, the size (as screen
 * percentages) and the close callback. onCreateView binds the WebView. onViewCreated then either
 * resolves the URL through the middle layer's template and loads it, or restores saved WebView
 * state. initWebView configures the WebView and listens for page messages.
 */
package com.bralevo.unified.dialogs.xeniagames

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.bralevo.game.web.Html5HtcmdConfigUrlAdapter
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.get
import com.bralevo.unified.R
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.utils.FragmentArgumentDelegate
import com.bralevo.unified.utils.Logger
import dagger.android.support.DaggerDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class XeniaGamesDialog : DaggerDialogFragment() {

    @set:Inject
    lateinit var middle: MiddleLayer

    private var url: String by FragmentArgumentDelegate()

    private var width: Int by FragmentArgumentDelegate()

    private var height: Int by FragmentArgumentDelegate()

    /**
     * Assigned only in show(), so an instance built any other way has no callback, which is why
     * close() checks isInitialized.
     */
    private lateinit var onCloseListener: () -> Unit

    /**
     * The callback runs before dismiss(), so the caller is notified while the dialog is still
     * attached.
     */
    private fun close() {
        if (::onCloseListener.isInitialized) onCloseListener.invoke()
        this@XeniaGamesDialog.dismiss()
    }

    /**
     * Example: width 80 on a 1080 px wide screen gives 80 / 100 * 1080 = 864 px. The fractional
     * part is truncated by toInt().
     */
    fun adjustDialogSize() {
        dialog?.let {
            val window = it.window ?: return
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels
            // width and height are percentages of the screen size
            val widthDims = (width.toDouble() / 100 * screenWidth).toInt()
            val heightDims = (height.toDouble() / 100 * screenHeight).toInt()
            window.setLayout(widthDims, heightDims)
            window.setGravity(Gravity.CENTER)
        }
    }

    /**
     * Screen dimensions change on rotation, so the percentage-based size is recomputed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustDialogSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes, so the webView field can
        // outlive a view recreation.
        retainInstance = true
    }

    private lateinit var webView: WebView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A retained instance may still hold the previous WebView inside an old parent, so it is
        // detached before the field is rebound to the newly inflated one.
        if (::webView.isInitialized && webView.parent != null) {
            (webView.parent as ViewGroup).removeView(webView)
        }
        val view = inflater.inflate(R.layout.fragment_xenia_games_dialog, container, false)
        webView = view.findViewById(R.id.webView)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is released with the fragment itself, not with its view, matching the
        // retained instance.
        webView.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (webView.parent as? ViewGroup)?.removeView(webView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The WebView state is nested in its own bundle under WEB_VIEW_BUNDLE_KEY, which
        // onViewCreated reads back.
        outState.putBundle(WEB_VIEW_BUNDLE_KEY, Bundle().also(webView::saveState))
    }

    override fun onStart() {
        super.onStart()
        adjustDialogSize()
        // Back press and outside taps cannot dismiss the dialog, so only close() ends it.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val webViewBundle = savedInstanceState?.getBundle(WEB_VIEW_BUNDLE_KEY)
        // With no saved state, the URL template is processed off the main thread. initWebView and
        // loadUrl then run back on the main thread.
        if (webViewBundle == null) {
            viewLifecycleOwner.lifecycleScope.launch {
                val newUrl = withContext(Dispatchers.IO) {
                    middle.urlTemplate.processUrl(null, url, mapOf())
                }
                Logger.d("XeniaGamesDialog url after template process: $newUrl")
                initWebView()
                webView.loadUrl(newUrl)
            }
        } else {
            // On restore, the settings and client are reapplied before restoreState, because
            // restored pages need them in place.
            initWebView()
            webView.restoreState(webViewBundle)
        }
    }

    private fun initWebView() {
        val repository = middle.repository
        webView.settings.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = false
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }

        with(CookieManager.getInstance()) {
            setAcceptThirdPartyCookies(webView, true)
        }

        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // The client is built around the command mapping config read from the repository.
        val webViewClient = UnifiedWebViewClient(Html5HtcmdConfigUrlAdapter(middle.repository.commandMappingConfig.get()))
        webViewClient.listener =
            object : UnifiedWebViewClient.StateChangedListener {

                override fun shouldOverrideUrlLoading(url: String): Boolean {
                    return false
                }

                override fun onPageStarted(url: String) {}

                override fun onPageFinished(url: String) {
                   // The JS message listener is attached again after every finished page load.
                   webViewClient.addJsPostMessageInterfaceListener(webView)
                }

                override fun onReceivedError() {
                }

                override fun onInterceptRequest() {}

                override fun onPageTimeout() {}
            }
        webViewClient.ignoreSslErrors = repository.configs.licenseeSettings.isIgnoreSslErrors
        webViewClient.injectPostMessageInterface(webView)
        // Collected in the view lifecycle scope, so collection stops when the view is destroyed.
        // Only the exact string {close-cp-iframe} triggers close(). The inner try keeps a failing
        // close() from ending the flow, and catch logs upstream errors.
        webViewClient.postMessageFlow
            .onEach {
                try {
                    if (it == "{close-cp-iframe}") close()
                } catch (e: Throwable) {
                    Logger.e(e.message ?: e.toString())
                }
            }
            .onCompletion {  }
            .catch { e -> Logger.e(e.message ?: e.toString()) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webViewClient = webViewClient
    }

    companion object {

        const val WEB_VIEW_BUNDLE_KEY = "web_view_bundle"

        fun show(
            fragmentManager: FragmentManager,
            url: String,
            width: Int?,
            height: Int?,
            onClose: () -> Unit,
        ) {
            XeniaGamesDialog().apply {
                this.url = url
                // A missing width or height defaults to 80 percent of the screen.
                this.width = width ?: 80
                this.height = height ?: 80
                this.onCloseListener = onClose
            }.show(fragmentManager, "xeniaGamesDialogTag")
        }
    }
}
