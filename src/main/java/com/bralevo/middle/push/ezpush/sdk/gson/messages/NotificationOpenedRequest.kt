/*
 * Request body reporting that a notification was opened; it carries an optional hwid and required
 * application and notification ids.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NotificationOpenedRequest(
    @Json(name = "hwid")
    val hwid: String?,
    val applicationId: String,
    @Json(name = "notificationId")
    val notificationId: String
): EzPushRequest() {
    /**
     * A null hwid prints as 'null' inside the quotes.
     */
    override fun toString(): String {
        return "NotificationOpenedRequest{" +
                "hwid='" + hwid + '\''.toString() +
                ", applicationId='" + applicationId + '\''.toString() +
                ", notificationId='" + notificationId + '\''.toString() +
                '}'.toString()
    }
}
