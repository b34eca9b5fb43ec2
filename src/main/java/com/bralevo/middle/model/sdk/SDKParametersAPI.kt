package com.bralevo.middle.model.sdk

import com.squareup.moshi.JsonClass

/**
 * Request settings of an SDK's service API: parameters sent with every call, parameters per call
 * and the endpoint of each call.
 */
@JsonClass(generateAdapter = true)
class SDKParametersAPI(
    val common: Map<String, String>? = null,
    val parameters: Map<String, Map<String, String>>? = null,
    val mapping: Map<String, Endpoint>? = null,
) {
    @JsonClass(generateAdapter = true)
    class Endpoint(val url: String? = null)
}
