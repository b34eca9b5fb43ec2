package com.bralevo.unified.sportswrapper

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.bralevo.unified.commons.webkit.HtcmdUrlAdapter
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient

/**
 * The web view client of the sports pages: once a page has finished loading while its fragment is
 * still attached, the page is active and activePage is called.
 */
abstract class SportsWrapperWebViewClient(
    private val fragment: Fragment,
    htcmdUrlAdapter: HtcmdUrlAdapter,
) : UnifiedWebViewClient(htcmdUrlAdapter) {

    abstract fun activePage()

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (fragment.isAdded) activePage()
    }
}
