package com.bralevo.middle.push.ezpush.sdk.gson.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdateTagsResponse(
    val data: EzPushResponse.RegisterDeviceDataResponse? = null,
    @Json(name = "contextId") val contextId: String? = null
) : EzPushResponse() {

    /**
     * Throws NullPointerException when data is null, for example when "data" was absent. toString
     * reads data directly, so it does not throw.
     */
    val code: Int
        get() = data!!.code

    val message: String?
        get() = data!!.message

    override fun toString(): String {
        return super.toString() + " code: ${data?.code} massage: ${data?.message} contextId: $contextId"
    }
}
