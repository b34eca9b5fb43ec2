package com.bralevo.middle.deviceprint

import android.webkit.WebView
import kotlinx.coroutines.flow.Flow

/**
 * The device fingerprint ("black box") sent along with a login and handed to web pages that ask
 * for it.
 */
interface DevicePrint {
    /** Collects the fingerprint again and returns it. */
    suspend fun getBlackBox(): String

    /** Answers the page's [REQUEST_MESSAGE] messages with the fingerprint. */
    fun inject(webView: WebView, messagesFlow: Flow<String>)

    companion object {
        const val REQUEST_MESSAGE = "getBlackBox"
    }
}
