package com.bralevo.unified.maintenance

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bralevo.unified.BaseStyleActivity

/**
 * The lobby is in maintenance: shows the licensee's maintenance page, whose address comes in
 * [Intent.EXTRA_TEXT]. Nothing else of the lobby is reachable from here; back closes the app.
 */
class MaintenanceActivity : BaseStyleActivity() {

    override val ignoreMiddleLayerInitError: Boolean = true

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Links of the page stay in this view.
            webViewClient = WebViewClient()
        }
        setContentView(webView)
        intent.getStringExtra(Intent.EXTRA_TEXT)?.let { webView.loadUrl(it) }
    }
}
