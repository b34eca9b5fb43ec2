package com.bralevo.unified.webview

/**
 * Presenter for external web view controller flow. Kotlin form of
 * ExternalWebViewControllerPresenter.java (one copy is built): its implementers hold the page
 * start time and the portal wait as properties.
 */
interface ExternalWebViewControllerPresenter : WebViewControllerPresenter {
    var pageStartedTime: Long

    /** True while the page's portalReady is awaited. */
    var needWaitPortalReady: Boolean

    fun isBackUrlEmpty(): Boolean
}
