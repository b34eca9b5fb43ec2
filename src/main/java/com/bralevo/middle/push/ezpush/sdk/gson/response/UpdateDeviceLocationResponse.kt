/*
 * Location-update response holding the shared payload and an optional contextId read from the
 * "contextId" key; its code and message getters and toString dereference data with !!, throwing
 * when it is null.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdateDeviceLocationResponse(
    val data: EzPushResponse.RegisterDeviceDataResponse? = null,
    @Json(name = "contextId") val contextId: String? = null
) : EzPushResponse() {
    val code: Int
        get() = data!!.code

    val message: String?
        get() = data!!.message

    override fun toString(): String {
        return "${super.toString()} code: $code massage: $message contextId: $contextId"
    }
}
