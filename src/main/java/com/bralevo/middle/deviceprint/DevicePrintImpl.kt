/*
 * Builds the device fingerprint by joining six values the device reports with "|" on the IO
 * dispatcher, Base64-encoding the result and caching it in blackBox. inject collects a page's
 * messages on a Main scope and answers each request message with the cached print, computing it on
 * first need, by calling the page's window.onBlackBox.
 */
package com.bralevo.middle.deviceprint

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.webkit.WebView
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * The fingerprint is made from what the device tells about itself: its id, model, system, locale
 * and time zone, Base64-encoded. No fingerprinting SDK is part of this build.
 */
class DevicePrintImpl(private val context: Context) : DevicePrint {

    /**
     * Volatile because getBlackBox writes it on an IO thread and inject reads it on the main
     * thread.
     */
    @Volatile
    var blackBox: String = ""
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @SuppressLint("HardwareIds")
    override suspend fun getBlackBox(): String = withContext(Dispatchers.IO) {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val print = listOf(
            androidId, Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT.toString(),
            Locale.getDefault().toString(), TimeZone.getDefault().id
        ).joinToString(SEPARATOR)
        // NO_WRAP keeps the result on one line, and the Base64 alphabet holds no quotes, so it
        // fits inside the single-quoted JavaScript string.
        Base64.encodeToString(print.toByteArray(), Base64.NO_WRAP).also { blackBox = it }
    }

    override fun inject(webView: WebView, messagesFlow: Flow<String>) {
        messagesFlow
            .filter { it == DevicePrint.REQUEST_MESSAGE }
            .onEach {
                // Only the first request computes the print. Later requests reuse it until
                // getBlackBox is called again.
                val print = blackBox.ifEmpty { getBlackBox() }
                // The guard makes this a no-op on pages that define no onBlackBox, and the
                // script's result is not read.
                webView.evaluateJavascript("window.$CALLBACK && window.$CALLBACK('$print');", null)
            }
            .launchIn(scope)
    }

    companion object {
        private const val SEPARATOR = "|"
        const val CALLBACK = "onBlackBox"
    }
}
