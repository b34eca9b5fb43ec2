// Stand-in for the sports SDK (com.digital_native.sportsdk, not served by any registry here).
// There is no sports service here: Builder.build keeps the settings the app gives, and createIntent opens
// MainWebViewActivity, a blank screen in place of the sports web view.
package com.digital_native.sportsdk

import android.app.Activity
import android.content.Intent
import com.digital_native.sportsdk.analytics.AnalyticsProvider
import com.digital_native.sportsdk.push_notifications.BasePushProvider
import com.digital_native.sportsdk.repository.FirebaseRemoteRepository

object SDK {
    /** The settings of the last build(); null until the app has built the SDK. */
    private var current: Builder? = null

    /** The stand-in caches no configs, so there is nothing to clear. */
    fun clearCacheConfigs(clear: Boolean) {
    }

    fun createIntent(activity: Activity): Intent = Intent(activity, MainWebViewActivity::class.java)

    data class SdkParams(
        val regionEnvType: String,
        val configIdentifier: String,
        val jurisdictionKey: String,
        val versionName: String,
        val versionCode: String,
        val bundleId: String,
        val isDebuggable: Boolean,
    )

    class Builder {
        private var params: SdkParams? = null
        private var regionChangeListener: ((Activity) -> Unit)? = null
        private var repository: FirebaseRemoteRepository? = null
        private var analyticsProvider: AnalyticsProvider? = null
        private var pushProvider: BasePushProvider? = null

        fun withSDKParams(params: SdkParams) = apply { this.params = params }

        fun withRegionChangeListener(listener: (Activity) -> Unit) = apply { regionChangeListener = listener }

        fun withCustomRepository(repository: FirebaseRemoteRepository) = apply { this.repository = repository }

        fun withAnalyticsProvider(provider: AnalyticsProvider) = apply { analyticsProvider = provider }

        fun withPushProvider(provider: BasePushProvider) = apply { pushProvider = provider }

        fun build(): Builder = also { current = it }
    }

    /** Implemented by the sports SDK's own screens. */
    interface MainActivityInterface
}
