/*
 * Request body that describes a device being registered. It holds an EzPushId serialized under the
 * key "_id", a platform code, a push token, and optional application, language, time zone and user
 * fields, plus a hand-written toString.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceRegistrationRequest(
    @Json(name = "_id")
    val id: EzPushRequest.EzPushId,
    val platform: Int,
    val pushToken: String,
    val applicationId: String?,
    val language: String? = null,
    val timeZone: Int = 0,
    val userIdentity: String? = null
): EzPushRequest() {
    /**
     * String fields appear in single quotes, so a null language or userIdentity prints as 'null'.
     */
    override fun toString(): String {
        return "DeviceRegistrationRequest{" +
                ", id=" + id +
                ", pushToken='" + pushToken + '\''.toString() +
                ", language='" + language + '\''.toString() +
                ", platform=" + platform +
                ", timeZone=" + timeZone +
                ", userIdentity='" + userIdentity + '\''.toString() +
                '}'.toString()
    }
}
