/*
 * Forwards tracker events to Firebase Analytics. init turns analytics collection on,
 * sendTrackerEvent logs each event by name with its bundle, and stop turns collection off. Tags
 * are ignored.
 */
package com.bralevo.middle.analytics.gts

import android.app.Application
import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics
import com.bralevo.middle.analytics.BaseTracker
import com.bralevo.middle.analytics.TrackerEvent
import com.bralevo.middle.analytics.TrackerTag
import com.bralevo.middle.model.sdk.SdkInfo

class GoogleTagManagerTracker(sdkInfo: SdkInfo) : BaseTracker(sdkInfo) {

    /**
     * Set only by init, so calling sendTrackerEvent or stop first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun init(application: Application) {
        context = application
        FirebaseAnalytics.getInstance(application).setAnalyticsCollectionEnabled(true)
    }

    override fun sendTrackerEvent(event: TrackerEvent) {
        FirebaseAnalytics.getInstance(context).logEvent(event.name, event.toBundle())
    }

    override fun sendTrackerTag(tag: TrackerTag) {
    }

    override fun stop() {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false)
    }

}
