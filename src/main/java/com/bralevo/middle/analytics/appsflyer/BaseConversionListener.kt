/*
 * Base for AppsFlyer conversion listeners. Successful conversion data is reported through the
 * given tracker, failures are only logged and app-open attribution is ignored. Subclasses get the
 * middle layer and its URL parameter store.
 */
package com.bralevo.middle.analytics.appsflyer

import com.appsflyer.AppsFlyerConversionListener
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.analytics.SimpleTracker
import com.bralevo.unified.utils.Logger

/**
 * Receives AppsFlyer attribution; every conversion is reported as the "appsflyer_conversion"
 * event with its status.
 */
abstract class BaseConversionListener(
    protected val simpleTracker: SimpleTracker,
    protected val middleLayer: MiddleLayer,
) : AppsFlyerConversionListener {

    /**
     * Read once at construction for subclasses to use.
     */
    protected val urlIdParameterStore = middleLayer.urlIdParameterStore

    override fun onConversionDataSuccess(map: MutableMap<String, Any>) {
        simpleTracker.sendEvent(
            Events.just(CONVERSION_EVENT).withPlaceholder("{af_status}", map["af_status"]?.toString().orEmpty())
        )
    }

    override fun onConversionDataFail(error: String?) {
        Logger.e("AppsFlyer conversion failed: $error")
    }

    override fun onAppOpenAttribution(map: MutableMap<String, String>?) {}

    override fun onAttributionFailure(error: String?) {
        Logger.e("AppsFlyer attribution failed: $error")
    }

    companion object {
        const val CONVERSION_EVENT = "appsflyer_conversion"
    }
}
