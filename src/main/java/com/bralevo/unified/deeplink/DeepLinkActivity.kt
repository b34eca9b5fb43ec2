/*
 * Pass-through screen for deep links: it reads the intent's URI, hands it with the extras and an
 * external-source flag to the middle layer's deep link navigator, then finishes at once.
 */
package com.bralevo.unified.deeplink

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.deeplink.isExternalDeepLinkSource
import com.bralevo.unified.R
import com.bralevo.unified.utils.Logger
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class DeepLinkActivity : DaggerAppCompatActivity() {

    companion object {
        const val TAG = "DeepLinkActivity"
    }

    @Inject
    lateinit var middleLayer: MiddleLayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With this boolean resource false, the activity closes before any layout or intent work.
        if (!resources.getBoolean(R.bool.isDeepLinkingEnabled)) {
            finish()
            return
        }

        setContentView(R.layout.deep_link_activity)

        val uri: Uri? = intent.data

        if (uri == null) {
            finish()
            return
        }

        /*
         * Get the notificationId (if exists) from the intent
         * and trace the event if the app is launched from the deeplink
         */
        val notificationId = intent.getStringExtra("notification_id")

        Logger.i(TAG, "onCreate, deepLinkURI: $uri")
        middleLayer.deepLinkNavigator.goTo(
            uri,
            intent.extras,
            isExternalDeepLinkSource(intent)
        ) {
            // TextUtils.isEmpty treats null as empty, so a missing extra and an empty string both
            // skip the analytics event.
            if (!TextUtils.isEmpty(notificationId)) {
                middleLayer.analytics
                    .traceEvent(
                        "app_launched_by_local_event",
                        mapOf(Pair("{notificationId}", notificationId))
                    )
            }
        }

        // Runs as soon as goTo returns, so the activity never stays open.
        finish()
    }
}
