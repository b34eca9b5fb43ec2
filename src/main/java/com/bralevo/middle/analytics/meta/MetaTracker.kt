/*
 * Reports tracker events to Meta app events through the Facebook SDK. init configures and fully
 * initializes the SDK from SdkInfo, then creates a logger bound to the app id and the current
 * access token. sendTrackerEvent logs through that logger, and tags are ignored.
 */
package com.bralevo.middle.analytics.meta

import android.app.Application

import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.bralevo.middle.analytics.BaseTracker
import com.bralevo.middle.analytics.TrackerEvent
import com.bralevo.middle.analytics.TrackerTag
import com.bralevo.middle.model.sdk.SdkInfo

class MetaTracker(sdkInfo: SdkInfo) : BaseTracker(sdkInfo) {

    private var facebookLogger: AppEventsLogger? = null

    override fun init(application: Application) {
        // idAndroid is required. A null value aborts init with IllegalStateException before any
        // SDK setup happens, which leaves facebookLogger null.
        val metaAppId = sdkInfo.idAndroid ?: throw IllegalStateException("Meta app id must be provided")
        FacebookSdk.setApplicationId(metaAppId)
        FacebookSdk.setClientToken(sdkInfo.key)
        FacebookSdk.sdkInitialize(application.applicationContext)
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.setAdvertiserIDCollectionEnabled(sdkInfo.advertiserCollectionEnabled)
        FacebookSdk.fullyInitialize()

        FacebookSdk.setIsDebugEnabled(sdkInfo.realtimeDebugEnabled)
        // Only when realtimeDebugEnabled is true are verbose logging categories added here,
        // including raw responses and access tokens.
        if (sdkInfo.realtimeDebugEnabled) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_RAW_RESPONSES)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.GRAPH_API_DEBUG_INFO)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.GRAPH_API_DEBUG_WARNING)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.CACHE)
        }

        val accessToken = AccessToken.getCurrentAccessToken()
        facebookLogger = AppEventsLogger.newLogger(application.applicationContext, metaAppId, accessToken)
    }

    override fun sendTrackerEvent(event: TrackerEvent) {
        // Before init, or after an init that threw, facebookLogger is null and the event is
        // dropped without any error.
        facebookLogger?.logEvent(event.name, event.toBundle())
    }

    override fun sendTrackerTag(tag: TrackerTag) {
        // do nothing
    }
}
