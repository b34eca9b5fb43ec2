/*
 * Starts AppsFlyer with the SDK key and listens for its conversion data, pulling a tracking code
 * out of it and storing its fields as registration URL parameters. init registers this tracker as
 * the conversion listener before starting, so conversion callbacks reach onConversionDataSuccess.
 * Events and tags sent through the tracker interface are ignored. stop halts AppsFlyer and relies
 * on init having set application first.
 */
package com.bralevo.middle.analytics.mexos

import android.app.Application
import android.text.TextUtils

import androidx.collection.ArrayMap

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.analytics.BaseTracker
import com.bralevo.middle.analytics.TrackerEvent
import com.bralevo.middle.analytics.TrackerTag
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.utils.Logger
import com.bralevo.utils.Utils

@Suppress("MemberVisibilityCanBePrivate")
class MexosAppsFlyerTracker(
    middleLayer: MiddleLayer,
    info: SdkInfo?
) : BaseTracker(info), AppsFlyerConversionListener {

    /**
     * Shared store taken from the middle layer, which receives the parsed tracking fields.
     */
    private val urlIdParameterStore = middleLayer.urlIdParameterStore

    private lateinit var application: Application

    override fun init(application: Application) {
        this.application = application
        val instance = AppsFlyerLib.getInstance()
        instance.setAndroidIdData(AndroidUtils.getAndroidDeviceId(application))
        instance.registerConversionListener(application, this)
        instance.start(application, sdkInfo.key)
    }

    override fun onAppOpenAttribution(map: MutableMap<String, String>) {
    }

    override fun onAttributionFailure(s: String?) {
    }

    override fun onConversionDataFail(s: String) {
        Logger.e(LOG_TAG, s)
    }

    override fun onConversionDataSuccess(map: Map<String, Any>) {
        Logger.d(LOG_TAG, map.toString())

        // find appsflyer key
        val mexosData = map[MEXOS_TRACKING_CODE_KEY]?.toString()
        // process if not empty
        if (!TextUtils.isEmpty(mexosData)) {
            processMexosTrackingCode(mexosData!!)
        }

        logEvent(sdkInfo.name, "sendEvent", map.toString())
    }

    fun processMexosTrackingCode(data: String) {
        // When decodeBase64 is set, the code is Base64-decoded first, and the !! below throws if
        // decoding returns null.
        val dataToProcess = if (sdkInfo.decodeBase64) Utils.decodeBase64String(data) else data
        val splitData = dataToProcess!!.split(MEXOS_DATA_SEPARATOR)

        // Fields map by position onto MEXOS_DATA_KEYS. Extra fields are dropped and missing ones
        // leave their keys unset. For example, "a,,c" splits into three parts and gives
        // advertiser=a and profileid=c, while the empty bannerid is skipped.
        val size = minOf(MEXOS_DATA_KEYS.size, splitData.size)
        val parametersMap = ArrayMap<String, String>(size)
        for (i in 0 until size) {
            val value = splitData[i]
            if (!TextUtils.isEmpty(value)) {
                parametersMap[MEXOS_DATA_KEYS[i]] = value
            }
        }

        // Parameters are filed under the registration URL type id.
        urlIdParameterStore.addUrlIdParameters(UrlType.REGISTRATION.id, parametersMap)
    }

    override fun sendTrackerEvent(event: TrackerEvent) {
        // ignore
    }

    override fun sendTrackerTag(tag: TrackerTag) {
        // ignore
    }

    override fun stop() {
        val instance = AppsFlyerLib.getInstance()
        instance.stop(true, application)
    }

    companion object {
        private const val LOG_TAG = "MexosAppsFlyerTracker"

        private const val MEXOS_TRACKING_CODE_KEY = "af_sub5"
        private const val MEXOS_DATA_SEPARATOR = ","

        val MEXOS_DATA_KEYS = arrayOf(
            "advertiser",
            "bannerid",
            "profileid",
            "refererurl",
            "creferer"
        )
    }
}
