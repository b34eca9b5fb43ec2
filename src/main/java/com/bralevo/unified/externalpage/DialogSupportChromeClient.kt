/*
 * Handles pop-up windows and console output for a WebView. When the page asks for a new window,
 * onCreateWindow looks up the link's URL and its open mode. It either builds a child WebView
 * inside popupWebViewContainer and hands it back through the request message, or passes the URL to
 * an external opener. The child is kept in popupWebView until onCloseWindow or removeSelf tears it
 * down. Both console callbacks go through onConsoleMessageReceived, which writes a debug log.
 */
package com.bralevo.unified.externalpage

import android.annotation.SuppressLint
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bralevo.middle.model.config.OpenMode
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.model.ClientType
import com.bralevo.unified.utils.Logger
import com.bralevo.utils.Utils
import com.bralevo.unified.utils.Utils as UtilsService

open class DialogSupportChromeClient(
    val popupWebViewContainer: ViewGroup,
    private val webViewClient: WebViewClient? = null
) : WebChromeClient() {
    /**
     * Only one popup is tracked at a time; it is null when none is open and is set again by
     * createPopupWebView.
     */
    var popupWebView: WebView? = null

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
        onConsoleMessageReceived(message, lineNumber, sourceID)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        with(consoleMessage) {
            onConsoleMessageReceived(
                message(), lineNumber(), sourceId()
            )
        }

        // Returning true tells WebView the message was handled here.
        return true
    }

    /**
     * The popup is built on the container's own context so that it can show dialogs.
     */
    open fun createPopupWebView() {
        popupWebView = WebView(popupWebViewContainer.context)
    }

    override fun onCloseWindow(window: WebView) {
        // Close requests for any window other than the current popup are ignored.
        if (window == popupWebView) {
            removeSelf()
        }
    }

    fun onConsoleMessageReceived(
        message: String, lineNumber: Int, sourceId: String
    ) {
        Logger.debug("Console message: $message. [$lineNumber, $sourceId]")
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateWindow(
        view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message
    ): Boolean {
        // If the hit test gives no URL, the open mode is looked up for an empty string.
        val urlForLink = AndroidUtils.getUrlFromHitTest(view) ?: ""
        val openMode = Utils.obtainUrlOpenMode(urlForLink)
        when (openMode) {
            OpenMode.WebView -> {
                createPopupWebView()

                (popupWebView)?.apply {
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false

                    // The popup keeps WebView's default client unless one was passed to the
                    // constructor.
                    this@DialogSupportChromeClient.webViewClient?.also {
                        webViewClient = it
                    }
                    // The popup shares this chrome client, so its close requests and nested window
                    // requests come back to this object.
                    webChromeClient = this@DialogSupportChromeClient
                    settings.apply {
                        javaScriptEnabled = true
                        savePassword = false
                        domStorageEnabled = true
                    }
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }

                popupWebViewContainer.addView(popupWebView)

                (resultMsg.obj as WebView.WebViewTransport).webView = popupWebView
                resultMsg.sendToTarget()
            }

            else -> {
                // In this branch no WebView is passed back through resultMsg; the link is opened
                // with cutOpenConfiguration's result, and an empty ClientType is used if none is
                // found.
                UtilsService.run {
                    val context = view.context
                    val openConfiguration = cutOpenConfiguration(urlForLink)
                    val clientType = getClientType(context)
                    openUrlWithMode(
                        context = context,
                        rawUrl = openConfiguration,
                        clientType = clientType ?: ClientType(),
                        mode = openMode
                    )
                }
            }
        }

        // Returns true in both branches.
        return true
    }

    /**
     * Hides the popup, detaches it from the container and then destroys it. Clearing the field
     * afterwards makes later calls do nothing.
     */
    fun removeSelf() {
        popupWebView?.run {
            visibility = View.GONE
            popupWebViewContainer.removeView(this)
            destroy()
            popupWebView = null
        }
    }
}
