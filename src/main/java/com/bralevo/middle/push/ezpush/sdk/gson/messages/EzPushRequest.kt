/*
 * Sealed base for push request bodies; it nests the EzPushId pair of optional strings.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages

import com.squareup.moshi.JsonClass

sealed class EzPushRequest {
    @JsonClass(generateAdapter = true)
    data class EzPushId(
        val hwid: String? = null,
        val applicationId: String? = null
    )
}
