/*
 * Sealed root of the push responses; toString yields the runtime simple class name, and it nests
 * the code/message payload.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response

import com.squareup.moshi.JsonClass

sealed class EzPushResponse {
    override fun toString(): String {
        return javaClass.simpleName
    }

    @JsonClass(generateAdapter = true)
    data class RegisterDeviceDataResponse(
        var code: Int = 0,
        var message: String? = null
    )
}
