/*
 * Hosts a web-based bingo lobby in a WebView and links it to a presenter that follows
 * BingoLobbyContract. onCreate builds the presenter from the GAME_INFO argument and registers a
 * reconnection observer on the host activity. onViewCreated then sets up the WebView, adds the
 * AndroidBridge JavaScript interface and attaches the page-state listener. Page events flow from
 * UnifiedWebViewClient to the presenter, and the presenter calls back through View methods such as
 * onLobbyUrl, closeGame and showFatalError. The presenter is set in onCreate and the binding in
 * onCreateView, so reading either through its accessor before then throws.
 */
package com.bralevo.unified.bingo.nextgen

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bralevo.game.web.Html5HtcmdConfigUrlAdapter
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.get
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.ext.addOnBackPressedCallback
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.webkit.HtcmdUrlAdapter
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.databinding.FragmentBingoLobbyNextGenBinding
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.reconnection.ReconnectionDelegate
import com.bralevo.unified.utils.Logger.logd

class BingoLobbyFragment :
    Fragment(),
    BingoLobbyContract.View {

    /**
     * Resolved lazily through requireActivity, so the first read must happen while the fragment is
     * attached to an activity.
     */
    private val middle: IMiddleLayer by lazy {
        (requireActivity().application as LobbyApplication).middleLayer
    }

    /**
     * The presenter is its callback, so the first read must come after onCreate assigns
     * _presenter; onCreate keeps that order before it registers the delegate.
     */
    private val reconnectionDelegate: ReconnectionDelegate by lazy {
        ReconnectionDelegate(
            reconnectionManager = middle.reconnectionManager,
            callback = presenter
        )
    }

    /**
     * A getter, not a stored value: each read builds a new adapter from the current command
     * mapping config.
     */
    private val gameHtcmdUrlAdapter: HtcmdUrlAdapter
        get() = Html5HtcmdConfigUrlAdapter(middle.repository.commandMappingConfig.get())

    /**
     * One lazy instance is shared by the presenter, the WebView and the listener, so the adapter
     * config is captured at first access in onCreate.
     */
    private val unifiedWebViewClient by lazy {
        UnifiedWebViewClient(gameHtcmdUrlAdapter, "bingoLobbyWVC")
    }

    /**
     * Errors and timeouts are passed to the presenter; the other callbacks only log.
     */
    private val webViewStateChangedListener = object : UnifiedWebViewClient.StateChangedListener {
        override fun onInterceptRequest() {}

        override fun onPageStarted(url: String) {
            logd { "onPageStarted - url = $url" }
        }

        override fun onReceivedError() {
            logd { "onReceivedError" }
            presenter.onWebViewError()
        }

        override fun shouldOverrideUrlLoading(url: String): Boolean {
            logd { "shouldOverrideUrlLoading" }
            return false
        }

        override fun onPageFinished(url: String) {
            logd { "onPageFinished - url = $url" }
            // Runs after every finished load, including the blank page from showBlankPage, so the
            // bridge script is evaluated again for each page; the `|| {}` guard reuses an existing
            // AndroidBridge object.
            unifiedWebViewClient.addJsPostMessageInterfaceListener(binding.webView)
            // Exposes a sendMessage function to the page that forwards messages to the JS bridge
            binding.webView.evaluateJavascript(
                """
                (function() {
                    window.AndroidBridge = window.AndroidBridge || {};
                    window.AndroidBridge.sendMessage = function(message) {
                        AndroidBridge.onPostMessage(message);
                        console.log("AndroidBridge received:", message);
                };})();
                """.trimIndent(),
                null
            )
        }

        override fun onPageTimeout() {
            logd { "onPageTimeout" }
            presenter.onPageTimeout()
        }
    }

    /**
     * Set in onCreateView and not cleared in this class.
     */
    private var _binding: FragmentBingoLobbyNextGenBinding? = null
    private val binding: FragmentBingoLobbyNextGenBinding
        get() = requireNotNull(_binding) { "FragmentBingoLobbyNextGenBinding must not be null" }

    private var _presenter: BingoLobbyContract.Presenter? = null
    private val presenter: BingoLobbyContract.Presenter
        get() = requireNotNull(_presenter) { "BingoLobbyContract.Presenter must not be null" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the argument is missing or newInstance was called without game info; the
        // presenter receives it as nullable.
        val gameInfo = arguments?.getParcelable<LobbyGameInfo?>(GAME_INFO)
        logd { "gameInfo: $gameInfo" }
        _presenter = BingoLobbyPresenter(
            view = this,
            middle = middle,
            unifiedWebViewClient = unifiedWebViewClient,
            lifecycleScope = lifecycleScope,
            gameInfo = gameInfo
        )

        // Removing first ensures the delegate is registered only once on the activity lifecycle.
        activity?.lifecycle?.removeObserver(reconnectionDelegate)
        activity?.lifecycle?.addObserver(reconnectionDelegate)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBingoLobbyNextGenBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated(requireContext())

        addOnBackPressedCallback {
            presenter.onBackButtonClicked()
        }

        initWebView(binding.webView)
        // The name must match window.AndroidBridge in the script injected in onPageFinished;
        // methods exposed this way are called on a WebView background thread, not the main thread.
        binding.webView.addJavascriptInterface(JSBridge(presenter), "AndroidBridge")
        // Set last, so WebView state events that arrive before this line don't reach the listener.
        unifiedWebViewClient.listener = webViewStateChangedListener
    }

    private fun initWebView(webView: WebView) = webView.run {
        setBackgroundColor(Color.TRANSPARENT)
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = false
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        webViewClient = unifiedWebViewClient
        // Both console overloads feed one logger; the newer one returns true to mark the message
        // as handled.
        webChromeClient = object : WebChromeClient() {
            @Deprecated("Deprecated in Java")
            override fun onConsoleMessage(
                message: String,
                lineNumber: Int,
                sourceID: String
            ) = onConsoleMessageReceived(message, lineNumber, sourceID)

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                onConsoleMessageReceived(
                    message = consoleMessage.message(),
                    lineNumber = consoleMessage.lineNumber(),
                    sourceID = consoleMessage.sourceId()
                )
                return true
            }

            private fun onConsoleMessageReceived(
                message: String,
                lineNumber: Int,
                sourceID: String
            ) {
                logd { "message = $message lineNumber = $lineNumber sourceID = $sourceID" }
            }
        }

        // Blocks HTTP subresources on HTTPS pages.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
    }

    /**
     * Passes each raw string the page posts straight to the presenter, on the JavaScript bridge
     * thread.
     */
    class JSBridge(private val presenter: BingoLobbyContract.Presenter) {
        @JavascriptInterface
        fun onPostMessage(data: String) {
            presenter.handlePostMessage(data)
        }
    }

    override fun onLobbyUrl(url: String) {
        logd { "onLobbyUrl" }
        binding.webView.loadUrl(url)
        // Injection is requested right after the load starts, and the listener is registered again
        // in onPageFinished.
        unifiedWebViewClient.injectPostMessageInterface(binding.webView)
    }

    /**
     * This method, the two after it and shouldSkipMessage all read the same flag;
     * shouldSkipMessage is its negation, so native messages are shown exactly when skipping is
     * off.
     */
    override fun canShowMessage(): Boolean = presenter.webBingoLobbyConfig.handleUiMessagesByNative

    override fun canShowWaitingMessages(): Boolean =
        presenter.webBingoLobbyConfig.handleUiMessagesByNative

    override fun allowShowFSB2Dialog(): Boolean =
        presenter.webBingoLobbyConfig.handleUiMessagesByNative

    override fun onPause() {
        super.onPause()
        // The presenter is paused before the WebView, and onResume keeps the same order.
        presenter.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        binding.webView.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the listener first keeps late WebView callbacks away from a presenter being
        // destroyed.
        unifiedWebViewClient.listener = null
        presenter.onDestroy()
        activity?.lifecycle?.removeObserver(reconnectionDelegate)
    }

    override fun onAlertButtonClicked(requestId: Int, buttonId: Int, data: Bundle?) {
        logd { "onAlertButtonClicked" }
        // Every click goes to the reconnection delegate first; only the positive button on the
        // close dialog finishes the activity.
        reconnectionDelegate.onAlertButtonClicked(requestId, buttonId, data)
        if (requestId == AlertDialogConstants.ALERT_ID_BINGO_LOBBY_NEXT_GEN_CLOSE_DIALOG && buttonId == AlertDialogConstants.BUTTON_POSITIVE_ID) {
            forceClose()
        }
    }

    override fun onAlertCheckBoxStateChanged(requestId: Int, state: Boolean) {
        // Only the close dialog's checkbox is handled; other request ids are ignored.
        when (requestId) {
            AlertDialogConstants.ALERT_ID_BINGO_LOBBY_NEXT_GEN_CLOSE_DIALOG -> {
                presenter.setNotShowExitDialogAgain(state)
            }
        }
    }

    override fun shouldSkipMessage(): Boolean = !presenter.webBingoLobbyConfig.handleUiMessagesByNative

    override fun closeGame(displayConfirmation: Boolean) {
        if (displayConfirmation) {
            (middle.lobby.commonDialogs as CommonDialogsImpl)
                .showBingoLobbyNextGenExitDialog(requireActivity(), BINGO_LOBBY_EXIT_DIALOG_TAG)
        } else {
            forceClose()
        }
    }

    override fun forceClose() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.finish()
    }

    override fun showFatalError() {
        (middle.lobby.commonDialogs as CommonDialogsImpl).BuilderImpl()
            .message(
                I18N.get("LOBBY_BINGO_NEXT_GEN_ERROR_CLIENT_UNAVAILABLE"),
            )
            .requestId(AlertDialogConstants.ALERT_ID_BINGO_LOBBY_NEXT_GEN_ERROR)
            .show(requireActivity())
    }

    override fun showBlankPage() {
        // Loading the blank page still fires onPageFinished, so the bridge script runs on it too.
        binding.webView.loadUrl(ABOUT_BLANK_URL)
    }

    companion object {
        const val ABOUT_BLANK_URL = "about:blank"
        const val GAME_INFO = "GAME_INFO"

        /**
         * The given game info, which may be null, is stored under GAME_INFO and read back in
         * onCreate.
         */
        fun newInstance(gameInfo: LobbyGameInfo? = null): BingoLobbyFragment {
            return BingoLobbyFragment().apply {
                arguments = bundleOf(
                    GAME_INFO to gameInfo
                )
            }
        }

        const val BINGO_LOBBY_EXIT_DIALOG_TAG = "BINGO_LOBBY_EXIT_DIALOG_TAG"
    }
}
