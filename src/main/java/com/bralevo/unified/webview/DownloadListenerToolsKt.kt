/*
 * Routes WebView downloads: blob URLs go to the client's base64 injection, and all other URLs open
 * in an external browser.
 */
@file:JvmName("DownloadListenerToolsKt")

package com.bralevo.unified.webview

import android.webkit.WebView
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient

fun WebView.setupDownloadListener(urlOpener: UrlInBrowserOpener, webViewClient: UnifiedWebViewClient) {
    this.setDownloadListener { url, _, _, mimetype, _ ->
        if (url.startsWith("blob")) {
            webViewClient.injectDownloadBase64StringFromBlobUrl(this, url, mimetype)
        } else {
            urlOpener.openUrlInBrowser(url)
        }
    }
}
