/*
 * Extends the platform WebViewClient so that page lifecycle events go to one optional listener,
 * htcmd links and custom schemes go to native handlers, and each page load is guarded by a
 * timeout. A page start posts a delayed runnable on a Handler. Finish, error and SSL error remove
 * it, and onPause and onResume remove and repost it while a load is pending. JavaScript bridges
 * push page messages into three shared flows. A blob PDF download runs in order:
 * injectDownloadPdfFileBlobDataInterface registers the bridge,
 * injectDownloadBase64StringFromBlobUrl fetches the blob in page script, the bridge stores the
 * base64 data and opens a create-document picker, and onActivityResult writes the data to the
 * chosen Uri.
 */
package com.bralevo.unified.commons.webkit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.R
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.ext.executeJs
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.utils.IoUtils

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * We extend default [WebViewClient] to add some common functionality and
 * to notify [listener] by all state changes inside.
 *
 * @property [commandManager] handles Htcmd calls between bridge and native layout.
 *
 * A timer is started when remote url is loaded and canceled when [onPageFinished], [onReceivedError]
 * or [onReceivedSslError] is called. [onPageTimeout] of [listener] is called when time out is occurred.
 */
open class UnifiedWebViewClient(
    private val htcmdUrlAdapter: HtcmdUrlAdapter?,
    private val logTagSuffix: String = "",
) : WebViewClient() {
    ///////////////////////////////////////////////////////////////////////////
    // Types
    ///////////////////////////////////////////////////////////////////////////

    interface StateChangedListener {
        fun onPageStarted(url: String)
        fun onPageFinished(url: String)
        /**
         * Consulted only when shouldOverrideUrl returned false; returning true stops the WebView
         * from loading the url itself.
         */
        fun shouldOverrideUrlLoading(url: String): Boolean
        fun onPageTimeout()
        /**
         * Called only for failing urls that do not start with "htcmd"; the empty default lets
         * implementers skip it.
         */
        fun onReceivedError() {}

        /**
         * Called for every resource request, before the mimic_url check, on whatever thread the
         * WebView uses for shouldInterceptRequest.
         */
        fun onInterceptRequest() {}

        /**
         * Called when the iframe title is changed inside the iframe,
         * see [JsPostMessageInterface.setIframeTitle]
         */
        fun setIframeTitle(title: String) {}
    }

    ///////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////

    companion object {
        const val LOG_TAG = "UnifiedWebViewClient"
        /**
         * Milliseconds. timeOut starts at this value and nothing in the class changes it.
         */
        const val DEFAULT_TIMEOUT = 30_000L
        const val IGNORE_SCHEMES = "(wvjbscheme:|file:).*"
        /**
         * Name under which the blob bridge is exposed to page script; the XHR script built in
         * injectDownloadBase64StringFromBlobUrl calls the bridge by this name.
         */
        const val DOWNLOAD_PDF_FILE_BLOB_DATA = "DownloadPdfFileBlobData"

        /**
         * Name of the JsPostMessageInterface bridge; the message listener script calls
         * window.windowPost.handleMessage.
         */
        const val WINDOW_POST = "windowPost"
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public Properties
    ///////////////////////////////////////////////////////////////////////////

    var pageLoaded = false
        private set

    /**
     * Same instance as commandManager, exposed under a second name.
     */
    val htcmdListenersRegistrar: HtcmdCommandManager
        get() = commandManager

    fun setWebViewStateListener(listener: StateChangedListener?) {
        this.listener = listener
    }

    fun removeWebViewStateListener() {
        listener = null
    }

    ///////////////////////////////////////////////////////////////////////////
    // Properties
    ///////////////////////////////////////////////////////////////////////////

    val commandManager: HtcmdCommandManager = HtcmdCommandManager()
    /**
     * Once set by disableTimeout, scheduleTimeout never posts again, because nothing in the class
     * clears the flag.
     */
    private var disableTimeout = false
    var ignoreSslErrors = false
    private var timeOut = DEFAULT_TIMEOUT
    private val handler = Handler()
    private val timeOutRunnable: Runnable = TimeOutRunnable()
    /**
     * True while a timeout is pending or paused. cancelTimeout(false) keeps it true so onResume
     * can repost, and the repost waits the full timeOut again, not the time that remained.
     */
    private var isTimeoutPosted = false
    var listener: StateChangedListener? = null
    /**
     * Holds the page's base64 data between the bridge callback and onActivityResult; it is cleared
     * after a Uri is returned or when the interface is removed.
     */
    private var blobBase64Data: String? = null
    private var blobFileName: String? = null
    private var blobMimeType: String? = null
    /**
     * messagesFlow receives strings from the window.webkit shim, postMessageFlow receives window
     * message events, and pdfReadyFlow receives the saved file name when openPdfByDefault is
     * false.
     */
    val messagesFlow = MutableSharedFlow<String>()
    val postMessageFlow = MutableSharedFlow<String>()
    val pdfReadyFlow = MutableSharedFlow<String>()
    var openPdfByDefault = true

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Register a handler for events come from htcmd links associated with [commandName].
     * @param commandName htcmd command (string sent via htcmd link)
     * @param commandHandler function that executed upon receiving htcmd link
     */
    fun registerHtcmdCommandHandler(commandName: String, commandHandler: HtcmdCommandHandler) {
        commandManager.registerCommandHandler(commandName, commandHandler)
    }

    /**
     * Register a handler for events come from htcmd links associated with [commandName].
     * @param commandName htcmd command (string sent via htcmd link)
     * @param lambdaCommandHandler function that executed upon receiving htcmd link with just instance of Htcmd as parameter
     */
    fun registerHtcmdCommandHandler(commandName: String, lambdaCommandHandler: (Htcmd) -> Unit) {
        // Wraps the lambda in the handler interface so both overloads share one registry in
        // commandManager.
        val commandHandler = object : HtcmdCommandHandler {
            override fun onCommand(htcmd: Htcmd) {
                lambdaCommandHandler(htcmd)
            }
        }
        commandManager.registerCommandHandler(commandName, commandHandler)
    }

    /**
     * Call this method to remove all registered [HtcmdCommandHandler]s
     */
    fun clearAllHtcmdHandlers() {
        commandManager.clearAllHandlers()
    }

    fun disableTimeout() {
        disableTimeout = true
    }

    fun cancelTimeout() {
        // A full cancel also drops isTimeoutPosted, so a later onResume does not repost.
        cancelTimeout(true)
    }

    open fun addJsPostMessageInterfaceListener(webView: WebView) {
        // Non-string message data is passed through JSON.stringify, so the native side always
        // receives a string. The call only reaches native code if injectPostMessageInterface has
        // already registered windowPost.
        val js: String = "window.addEventListener('message', function(e) {\n" +
                "                var data = e.data;\n" +
                "                if (typeof(data) == \"string\") {\n" +
                "                    window.$WINDOW_POST.handleMessage(data);\n" +
                "                } else {\n" +
                "                    window.$WINDOW_POST.handleMessage(JSON.stringify(data)); \n" +
                "                }\n" +
                "            })"
        webView.executeJs(js)
    }

    /**
     * to be accessed from another class, to be able to intercept a message, sent for example from third party
     */
    open fun messageReceived(message: String) {
        Logger.d(LOG_TAG, "messageReceived: $message")
        postMessageFlow.onNext(message)
    }

    // handles the result of the save-document request started from the blob download interface
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        activity: FragmentActivity
    ) {
        // Only the create-document request with an OK result is handled. On any other result
        // blobBase64Data stays set until the next download or
        // removeDownloadPdfFileBlobDataInterface.
        if (requestCode == AndroidUtils.CREATE_DOCUMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.data?.let { selectedFileUri ->
                blobBase64Data?.let { base64data ->
                    val file = AndroidUtils.copyBlobFileTo(activity, base64data, selectedFileUri)
                    // A null result from copyBlobFileTo means nothing is opened and nothing is
                    // emitted.
                    file?.let {
                        if (openPdfByDefault) {
                            AndroidUtils.openFile(activity, file, commonDialogs = commonDialogs)
                        } else {
                            pdfReadyFlow.onNext(it.name)
                        }
                    }
                }
                // Cleared whenever a Uri came back, whether or not the copy succeeded.
                blobBase64Data = null
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Protected Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Handles [url] as an htcmd command if the adapter recognizes it.
     */
    fun onHtcmd(url: String): Boolean {
        Logger.v(LOG_TAG, "onHtcmd: $url")
        // Returns false when there is no adapter or the adapter does not recognise the url.
        val htcmd = htcmdUrlAdapter?.adapt(url) ?: return false
        commandManager.handleCommand(htcmd)
        return true
    }

    /**
     * Cancels time out.
     * @param clearTime indicates whether the time out is dropped for good, otherwise [onResume] posts it again.
     */
    fun cancelTimeout(clearTime: Boolean) {
        // The pause path passes false, so the pending flag survives for onResume.
        if (clearTime) {
            isTimeoutPosted = false
        }
        handler.removeCallbacks(timeOutRunnable)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        Logger.v(LOG_TAG, "onPageStarted: $url")
        // postDelayed may add a second pending run, but removeCallbacks later removes every queued
        // instance of the runnable, so one finish or error cancels them all.
        scheduleTimeout()
        listener?.onPageStarted(url)
        // Re-injected on each start because a new document drops the earlier window.webkit object.
        injectMessagesListener(view)
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onPageFinished(view: WebView, url: String) {
        Logger.v(LOG_TAG, "onPageFinished: $url")
        cancelTimeout(true)
        listener?.onPageFinished(url)
        view.requestFocus()
        pageLoaded = true
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        Logger.v(LOG_TAG, "onReceivedError: $errorCode - $description")
        // Failures on htcmd links are ignored, so a command url the WebView cannot load neither
        // marks the network unavailable nor cancels the timeout.
        if (failingUrl.startsWith("htcmd")) return
        view.setNetworkAvailable(false)
        cancelTimeout(true)
        listener?.onReceivedError()
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        Logger.v(LOG_TAG, "onReceivedSslError: ${error.primaryError} - ${error.certificate}")
        if (ignoreSslErrors) {
            handler.proceed()
        } else {
            handler.cancel()
        }
        cancelTimeout(true)
        // The listener is told the page finished even when the load is cancelled. The view's url
        // is used, with the error's url as a fallback.
        listener?.onPageFinished(view.url ?: error.url)
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        listener?.onInterceptRequest()
        Logger.d(
            LOG_TAG,
            "shouldInterceptRequest: ${request.method} ${request.url}"
        )
        // let htcmd and custom scheme urls be handled
        shouldOverrideUrl(view.context, request.url.toString())
        // Requests whose url contains the mimic_url string are answered locally by
        // OptionsAllowResponse instead of the network.
        return if ("${request.url}".contains(view.context.resources.getString(R.string.mimic_url))) {
            OptionsAllowResponse.build(request.url.toString(), "", false, view.context)
        } else {
            super.shouldInterceptRequest(view, request)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Logger.v(LOG_TAG, "shouldOverrideUrlLoading: $url")
        return if (url.contains(view.context.resources.getString(R.string.mimic_url))) {
            // If build returns null nothing is loaded, but the method still returns true, so the
            // WebView does not navigate.
            OptionsAllowResponse.build(url, "", false, view.context)?.run {
                view.loadData(
                    IoUtils.readStream(data),
                    mimeType,
                    encoding
                )
            }
            true
        } else {
            // The listener is asked only when shouldOverrideUrl returns false; a null listener
            // counts as false.
            shouldOverrideUrl(view.context, url) || listener?.shouldOverrideUrlLoading(url) == true
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Internal Functions
    ///////////////////////////////////////////////////////////////////////////

    fun scheduleTimeout() {
        if (!disableTimeout) {
            isTimeoutPosted = true
            handler.postDelayed(timeOutRunnable, timeOut)
        }
    }

    fun shouldOverrideUrl(context: Context, url: String): Boolean {
        Logger.v(LOG_TAG, "shouldOverrideUrl, url: $url")
        if (url.matches(IGNORE_SCHEMES.toRegex())) return true
        val htcmd = htcmdUrlAdapter?.adapt(url)
        htcmd?.let(commandManager::handleCommand)
        // Any url starting with "htcmd" is consumed even when the adapter returned null. A url
        // that is neither http nor https, such as "tel:123", is passed to
        // AndroidUtils.handleWebViewScheme.
        return url.startsWith("htcmd")
                || htcmd != null
                || !URLUtil.isNetworkUrl(url) && AndroidUtils.handleWebViewScheme(context, url)
    }

    inner class TimeOutRunnable : Runnable {
        override fun run() {
            // Cleared before notifying, so onResume after a timeout does not post another one.
            isTimeoutPosted = false
            listener?.onPageTimeout()
        }
    }

    fun canGoBack(webView: WebView): Boolean {
        // Back is offered only if some entry before the current index has a host. For example,
        // history [about:blank, current] gives a count of 0 and returns false even though the
        // WebView itself can go back.
        val isWebViewHasHistory = webView.canGoBack() && run {
            val history = webView.copyBackForwardList()
            // check whether the back stack has a URL with a host
            (0 until history.currentIndex).count { i ->
                Uri.parse(history.getItemAtIndex(i).url ?: "").host != null
            } > 0
        }
        return isWebViewHasHistory
    }

    fun goBack(webView: WebView) {
        webView.goBack()
    }

    fun onResume() {
        // Reposts only a timeout that onPause interrupted or that is still pending.
        if (isTimeoutPosted)
            scheduleTimeout()
    }

    fun onPause() {
        // Keeps isTimeoutPosted so onResume knows to repost.
        if (isTimeoutPosted)
            cancelTimeout(false)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner classes
    ///////////////////////////////////////////////////////////////////////////

    var commonDialogs: CommonDialogs? = null

    fun injectDownloadPdfFileBlobDataInterface(
        fragment: Fragment,
        webView: WebView,
        commonDialogs: CommonDialogs,
        openPdfByDefault: Boolean
    ) {
        // Removing first resets the stored blob data and options, so repeated injection replaces
        // the bridge cleanly.
        removeDownloadPdfFileBlobDataInterface(webView)
        this.openPdfByDefault = openPdfByDefault
        this.commonDialogs = commonDialogs
        webView.addJavascriptInterface(
            JsDownloadPdfFileBlobDataInterface(fragment),
            DOWNLOAD_PDF_FILE_BLOB_DATA
        )
    }

    fun injectDownloadBase64StringFromBlobUrl(
        view: WebView?,
        blobUrl: String,
        mimeType: String,
        blobFileName: String? = null
    ) {
        this.blobFileName = blobFileName
        blobMimeType = mimeType
        // A non-blob url only logs to the page console; the stored name and mime type stay set.
        val js = if (blobUrl.startsWith("blob")) {
            "javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '$blobUrl', true);" +
                    "xhr.setRequestHeader('Content-type','application/pdf');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var blobPdf = this.response;" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(blobPdf);" +
                    "        reader.onloadend = function() {" +
                    "            base64data = reader.result;" +
                    "${DOWNLOAD_PDF_FILE_BLOB_DATA}.getBase64FromBlobData(base64data);" +
                    "        }" +
                    "    }" +
                    "};" +
                    "xhr.send();"
        } else {
            "javascript: console.log('It is not a Blob URL');"
        }
        view?.loadUrl(js)
    }

    // js interface to get blob File Data and open select dir Intent to save the file
    inner class JsDownloadPdfFileBlobDataInterface(val fragment: Fragment) {

        @JavascriptInterface
        fun getBase64FromBlobData(base64Data: String) {
            // Falls back to "bet-receipt.pdf" when no name was given.
            val fileName = blobFileName?.let { AndroidUtils.fixingFileName(it) } ?: "bet-receipt.pdf"
            val mimeType = blobMimeType ?: ""
            // Stashes the data and clears the name and mime type, so the next download starts
            // without stale values.
            blobBase64Data = base64Data
            blobFileName = null
            blobMimeType = null
            // Opens the system save picker; the chosen Uri is expected back in onActivityResult
            // under CREATE_DOCUMENT_REQUEST_CODE.
            AndroidUtils.createDocument(
                fragment,
                fileName,
                mimeType
            )
        }

    }

    fun removeDownloadPdfFileBlobDataInterface(view: WebView?) {
        view?.removeJavascriptInterface(DOWNLOAD_PDF_FILE_BLOB_DATA)
        blobBase64Data = null
        openPdfByDefault = true
        commonDialogs = null
    }

    fun injectJavaScriptInterface(view: WebView) {
        removeJavaScriptInterface(view)
        // This bridge must be registered for the window.webkit shim's postMessage to reach
        // messageHandlers.
        view.addJavascriptInterface(JavaScriptInterface(), "jsInterface")
    }

    fun removeJavaScriptInterface(view: WebView?) {
        view?.removeJavascriptInterface("jsInterface")
    }

    /**
     * Injects a js script in order to add a js-interface that will be able to listen some game messages.
     */
    fun injectMessagesListener(view: WebView) {
        val js = "javascript: " +
                "window.webkit = {\n" +
                "     \"messageHandlers\":{\n" +
                "         \"observe\":{\n" +
                "             \"postMessage\":function(string){ window.jsInterface.messageHandlers(string); }\n" +
                "         }\n" +
                "     }\n" +
                " };"
        view.loadUrl(js)
    }

    fun injectPostMessageInterface(webView: WebView) {
        // Removed first so a repeated call leaves one fresh instance under the name.
        webView.removeJavascriptInterface(WINDOW_POST)
        webView.addJavascriptInterface(JsPostMessageInterface(), WINDOW_POST)
    }

    inner class JavaScriptInterface {
        @JavascriptInterface
        fun messageHandlers(calledMethod: String) {
            Logger.d(LOG_TAG, "$LOG_TAG $logTagSuffix JavaScriptInterface: $calledMethod")
            messagesFlow.onNext(calledMethod)
        }
    }

    /**
     * JsPostMessageInterface used for including iframes in the game page, that use postMessage js function
     *
     * for example here we send to the parent page message to update title of opened http link
     */
    inner class JsPostMessageInterface {
        @JavascriptInterface
        fun handleMessage(message: String) {
            messageReceived(message)
        }

        @JavascriptInterface
        fun setIframeTitle(iframeTitle: String?) {
            // Null titles are dropped, and the listener sees only non-null strings.
            iframeTitle?.let { listener?.setIframeTitle(it) }
        }
    }

}
