// Stand-in for the sports SDK (com.digital_native.sportsdk, not served by any registry here).
package com.digital_native.sportsdk.analytics

import android.net.Uri

interface AnalyticsProvider {
    fun onDeepLinkResult(uri: Uri)
}

/** Without the sports service there is no screen to route a deep link to, so it is dropped. */
open class DefaultAnalyticsProvider : AnalyticsProvider {
    override fun onDeepLinkResult(uri: Uri) {
    }
}
