package com.bralevo.middle.push.ezpush.sdk.gson.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RegisterDeviceResponse(
    val data: EzPushResponse.RegisterDeviceDataResponse? = null
) : EzPushResponse() {
    /**
     * Both getters dereference data, so they throw when it is null; toString does not.
     */
    val code: Int
        get() = data!!.code

    val message: String?
        get() = data!!.message

    override fun toString() = "${super.toString()} code: ${data?.code} massage: ${data?.message}"
}
