/*
 * Response carrying an optional data payload; code, message and toString all read through data!!,
 * so each throws NullPointerException when data is null.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NotificationOpenedResponse(
    val data: EzPushResponse.RegisterDeviceDataResponse? = null
) : EzPushResponse() {
    val code: Int
        get() = data!!.code

    val message: String?
        get() = data!!.message

    override fun toString(): String {
        return "${super.toString()} code: $code massage: $message"
    }
}
