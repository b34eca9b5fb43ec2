/*
 * init keeps the Application, sets the SDK up with the configured key and a
 * DefaultConversionListener, and starts it. After that, mapped events are logged with their null
 * params removed. Of all tags, only customer_user_id is used, and it sets the SDK's customer user
 * id.
 */
package com.bralevo.middle.analytics.appsflyer

import android.app.Application
import android.content.Intent
import com.appsflyer.AppsFlyerLib
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.analytics.BaseTracker
import com.bralevo.middle.analytics.TrackerEvent
import com.bralevo.middle.analytics.TrackerTag
import com.bralevo.middle.model.sdk.SdkInfo

/**
 * AppsFlyer attribution: conversion data feed the registration parameters (see
 * DefaultConversionListener) and the mapped events are logged as in-app events.
 */
class AppsFlyerTracker(
    private val middleLayer: MiddleLayer,
    sdkInfo: SdkInfo,
    private val initialIntent: Intent
) : BaseTracker(sdkInfo) {

    /**
     * Set only in init. Events and stop calls before init do nothing, since no Application exists
     * yet to pass to the SDK.
     */
    private lateinit var application: Application

    override fun init(application: Application) {
        this.application = application
        val instance = AppsFlyerLib.getInstance()
        // An absent key becomes an empty string for init, while start receives it as given.
        instance.init(sdkInfo.key.orEmpty(), DefaultConversionListener(application, middleLayer.analytics, middleLayer), application)
        instance.start(application, sdkInfo.key)
    }

    override fun sendTrackerEvent(event: TrackerEvent) {
        if (!::application.isInitialized) return
        // Params that resolved to null are dropped, because the values map is non-null.
        val values: Map<String, Any> = event.params.entries.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
        AppsFlyerLib.getInstance().logEvent(application, event.name, values)
    }

    override fun sendTrackerTag(tag: TrackerTag) {
        // Every other tag name is ignored by this tracker.
        if (tag.name == CUSTOMER_USER_ID_TAG) AppsFlyerLib.getInstance().setCustomerUserId(tag.value)
    }

    override fun stop() {
        if (::application.isInitialized) AppsFlyerLib.getInstance().stop(true, application)
    }

    companion object {
        const val CUSTOMER_USER_ID_TAG = "customer_user_id"
    }
}
