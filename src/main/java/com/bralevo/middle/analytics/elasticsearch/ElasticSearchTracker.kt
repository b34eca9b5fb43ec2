package com.bralevo.middle.analytics.elasticsearch

import com.bralevo.middle.analytics.HttpBatchTracker
import com.bralevo.middle.model.sdk.SdkInfo
import okhttp3.OkHttpClient

/**
 * Posts the events to the licensee's ElasticSearch collector, under its API key.
 */
class ElasticSearchTracker(sdkInfo: SdkInfo, okHttpClient: OkHttpClient) : HttpBatchTracker(sdkInfo, okHttpClient) {
    override val headers: Map<String, String>
        get() {
            val apiKey: String = sdkInfo.apiKey1 ?: return emptyMap()
            return mapOf("Authorization" to "ApiKey $apiKey")
        }
}
