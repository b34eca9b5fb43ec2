/*
 * Bridges JavaScript calls from a web page into a Kotlin flow of Event values. Each
 * JavaScript-facing method logs its name and sends one event: closing gives CLOSED, either loaded
 * callback gives LOADED, and the login and error callbacks both give ERROR.
 */
package com.bralevo.unified.messaging

import android.webkit.JavascriptInterface

import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.onNext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class WebViewCallback {

    /**
     * Read-only view of eventSubject, so callers can collect events but not send them.
     */
    val flow: Flow<Event>
        get() = eventSubject

    /**
     * With default settings nothing is replayed, so a collector sees only events sent after it
     * starts collecting.
     */
    private val eventSubject: MutableSharedFlow<Event> = MutableSharedFlow()

    @JavascriptInterface
    fun onCloseChat() {
        Logger.d(LOG_TAG, "onCloseChat")
        eventSubject.onNext(Event.CLOSED)
    }

    @JavascriptInterface
    fun onChatLoadedCallback() {
        Logger.d(LOG_TAG, "ChatLoadedCallback")
        eventSubject.onNext(Event.LOADED)
    }

    @JavascriptInterface
    fun onInboxLoadedCallback() {
        Logger.d(LOG_TAG, "InboxLoadedCallback")
        eventSubject.onNext(Event.LOADED)
    }

    @JavascriptInterface
    fun onShouldLoginCallback() {
        Logger.d(LOG_TAG, "ShouldLoginCallback")
        eventSubject.onNext(Event.ERROR)
    }

    @JavascriptInterface
    fun onErrorCallback() {
        Logger.d(LOG_TAG, "ErrorCallback")
        eventSubject.onNext(Event.ERROR)
    }

    companion object {

        const val LOG_TAG = "ChatWebViewCallbacks"
    }
}
