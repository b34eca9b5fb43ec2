package com.bralevo.middle.deeplink

import android.net.Uri
import android.os.Bundle
import com.bralevo.unified.deeplink.DeepLinkEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Routes deep links (app links, push and page links) into the app. A link from a trusted source
 * waits as a [DeepLinkEvent] until the lobby takes it with [consumeDeepLink].
 */
open class DeepLinkNavigator {

    private val pendingDeepLink = MutableStateFlow<DeepLinkEvent?>(null)

    val deepLinkEventFlow: StateFlow<DeepLinkEvent?> = pendingDeepLink.asStateFlow()

    /**
     * Opens the app at [uri]; [onNavigated] runs once the screen was asked for. The base navigator
     * (deep linking off) ignores links.
     */
    open fun goTo(uri: Uri, extras: Bundle?, isExternalSource: Boolean, onNavigated: () -> Unit = {}) {}

    open fun setActionFromTrustedSource(deepLinkData: Uri) {
        pendingDeepLink.value = DeepLinkEvent(deepLinkData)
    }

    /** The waiting link, if any; it is handed out once. */
    fun consumeDeepLink(): DeepLinkEvent? = pendingDeepLink.value.also { pendingDeepLink.value = null }

    companion object {
        private val stub = DeepLinkNavigator()

        /** The navigator used while deep linking is switched off: it opens nothing. */
        fun getStubInstance(): DeepLinkNavigator = stub
    }
}
