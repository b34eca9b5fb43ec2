/*
 * Keeps a main and a popup WebView inside a ViewModel, built on a MutableContextWrapper so
 * onCreate can swap the underlying context without rebuilding them. Pages reach a shared
 * WebViewCallback through the JavaScript name "callbacks", and its flow is exposed as events.
 * onCleared unregisters that name on the main view and destroys both views.
 */
package com.bralevo.unified.webview.viewmodel

import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import com.bralevo.unified.messaging.Event
import com.bralevo.unified.messaging.WebViewCallback
import kotlinx.coroutines.flow.Flow

open class WebViewModel(context: Context) : ViewModel() {

    val mutableContext = MutableContextWrapper(context)

    val webView: WebViewLiveData = WebViewLiveData(mutableContext)

    val popupWebView: WebViewLiveData = WebViewLiveData(mutableContext)

    val callbacks = WebViewCallback()

    val events: Flow<Event> = callbacks.flow

    /**
     * Call this with each new context so both views use the current one as their base context.
     */
    fun onCreate(context: Context) {
        mutableContext.baseContext = context
    }

    fun webView(): WebViewLiveData {
        return webView
    }

    fun popupWebView(): WebViewLiveData {
        return popupWebView
    }

    fun injectJSCallback(webView: WebView) {
        removeJSCallback(webView)
        webView.addJavascriptInterface(callbacks, "callbacks")
    }

    private fun removeJSCallback(view: WebView) {
        view.removeJavascriptInterface("callbacks")
    }

    override fun onCleared() {
        removeJSCallback(webView.value)
        webView.value.destroy()
        popupWebView.value.destroy()
    }
}
