/*
 * Holds one WebView for observers and sets it as the value once an observer becomes active.
 * recreate destroys the current view and publishes a new NestedWebView, so observers must stop
 * using the old one.
 */
package com.bralevo.unified.webview.viewmodel

import android.content.Context
import android.webkit.WebView
import androidx.lifecycle.LiveData
import com.bralevo.unified.externalpage.NestedWebView

class WebViewLiveData(appContext: Context) : LiveData<WebView>() {

    var webView: WebView = NestedWebView(appContext)

    override fun onActive() {
        value = webView
    }

    override fun getValue(): WebView {
        // Before any value is set, falls back to the field, so this never returns null.
        return super.getValue() ?: webView
    }

    fun recreate(appContext: Context) {
        webView.destroy()
        webView = NestedWebView(appContext)
        value = webView
    }
}
