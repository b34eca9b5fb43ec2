package com.bralevo.middle.push.ezpush.sdk.gson.messages

import com.squareup.moshi.JsonClass

/**
 * Reports the device location of the push registration [hwid].
 */
@JsonClass(generateAdapter = true)
class UpdateLocationRequest(
    val hwid: String?,
    val longitude: Double,
    val latitude: Double
) : EzPushRequest() {
    override fun toString(): String {
        return "UpdateLocationRequest{hwid='$hwid', longitude=$longitude, latitude=$latitude}"
    }
}
