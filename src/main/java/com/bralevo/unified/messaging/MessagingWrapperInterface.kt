package com.bralevo.unified.messaging

import android.webkit.WebView

/** A messaging service (inbox or chat) that sets up the shared WebView to show its page. */
interface MessagingWrapperInterface {
    suspend fun initWebView(webView: WebView)
}
