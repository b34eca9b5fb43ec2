/*
 * Extends the base data with an array of password-change entries under their own JSON key;
 * isChangePassword is true whenever that array is non-null, even if it is empty.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SessionValidationDataVer1(
    @Json(name = "SessionValidationByPasswordChangeData") val data: Array<SessionValidationByPasswordChangeData>? = null
) : SessionValidationData() {
    override fun isChangePassword(): Boolean {
        return data != null
    }
}
