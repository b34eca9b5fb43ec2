/*
 * Sets up the shared messaging presenter for the inbox by supplying a MessagingWrapperInterface
 * that loads the inbox page. The token is fetched and the url resolved in the calling coroutine,
 * and only the page load runs on the main thread.
 */
package com.bralevo.unified.messaging.inbox

import android.net.Uri
import android.webkit.WebView
import com.bralevo.middle.IMiddleLayer
import com.bralevo.unified.messaging.MessagingContract
import com.bralevo.unified.messaging.MessagingPresenter
import com.bralevo.unified.messaging.MessagingWrapperInterface
import com.bralevo.unified.webview.viewmodel.WebViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The inbox: its page (url id "inbox") opens in the shared WebView, signed in with the user's
 * token, at [messageId] when one is given.
 */
class InboxPresenter(
    view: MessagingContract.View,
    uiScope: CoroutineScope,
    navigator: MessagingContract.Navigator,
    middleLayer: IMiddleLayer,
    hasErrorAlert: Boolean,
    messageId: String?,
    viewModel: WebViewModel,
) : MessagingPresenter(view, uiScope, navigator, hasErrorAlert, viewModel),
    MessagingContract.Presenter {

    override val messagingWrapper: MessagingWrapperInterface = object : MessagingWrapperInterface {
        override suspend fun initWebView(webView: WebView) {
            // A missing HTML token becomes an empty token parameter instead of stopping the load.
            val inbox = middleLayer.getUrls.getUrl("inbox", paramsMap = mapOf("token" to middleLayer.userService.getHtmlTempToken().orEmpty()))
            // A given messageId is appended as an encoded query parameter after any existing one,
            // for example messageId 42 adds messageId=42; without an id the url stays as resolved.
            val url = messageId?.let { Uri.parse(inbox).buildUpon().appendQueryParameter("messageId", it).build().toString() } ?: inbox
            withContext(Dispatchers.Main) { webView.loadUrl(url) }
        }
    }
}
