package com.bralevo.middle.analytics.mixpanel

import android.content.Context
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.analytics.HttpBatchTracker
import com.bralevo.middle.analytics.TrackerEvent
import com.bralevo.middle.model.sdk.SdkInfo
import org.json.JSONObject

/**
 * MixPanel through its HTTP track API at the SDK's server URL: each event carries the project
 * token and the player (or, logged out, the device) as distinct id.
 */
class MixPanelTracker(
    private val middleLayer: MiddleLayer,
    private val context: Context,
    sdkInfo: SdkInfo
) : HttpBatchTracker(sdkInfo, middleLayer.okHttpClient) {

    override fun toJson(event: TrackerEvent): JSONObject {
        val properties = paramsJSON(event)
            .put("token", sdkInfo.token ?: sdkInfo.key)
            .put("distinct_id", trackerData.customerId ?: middleLayer.settings.generatedDeviceId)
            .put("time", System.currentTimeMillis() / 1000)
        return JSONObject().put(EVENT_NAME_KEY, event.name).put("properties", properties)
    }
}
