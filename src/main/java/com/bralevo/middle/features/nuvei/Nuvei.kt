package com.bralevo.middle.features.nuvei

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import java.lang.ref.WeakReference

/**
 * The bridge between a cashier page and the Nuvei payment SDK (wallet payments started from the
 * page). The payment SDK is not part of this build: the page stays connected so that it works as a
 * plain web cashier, and no URL or activity result is claimed for a wallet payment.
 */
class Nuvei private constructor() {

    private var webView: WeakReference<WebView>? = null
    private var activity: WeakReference<Activity>? = null

    val isConnected: Boolean
        get() = webView?.get() != null

    fun connect(webView: WebView, activity: Activity) {
        this.webView = WeakReference(webView)
        this.activity = WeakReference(activity)
    }

    fun disconnect() {
        webView = null
        activity = null
    }

    /** True when the payment SDK took over [uri]; without the SDK the page loads it itself. */
    fun handleURL(uri: Uri, activity: Activity): Boolean = false

    /** True when the result belonged to a wallet payment of the SDK. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    companion object {
        val instance: Nuvei by lazy { Nuvei() }
    }
}
