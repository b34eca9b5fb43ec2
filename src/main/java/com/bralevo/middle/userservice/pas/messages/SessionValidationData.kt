/*
 * Holds three optional lists, read from JSON keys named after the entry classes and all null by
 * default. The class is open, so a subclass can override isChangePassword, which returns false
 * here.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class SessionValidationData(
    @Json(name = "SessionValidationByTCVersionData") var sessionValidationByTCVersionData: List<SessionValidationByTCVersionData>? = null,
    @Json(name = "SessionValidationBy2FAData") var sessionValidationBy2FAData: List<SessionValidationBy2FAData>? = null,
    @Json(name = "SessionValidationByFitToPlayData") var sessionValidationByFitToPlayData: List<Boolean>? = null
) {
    open fun isChangePassword() = false

    /**
     * This is true only for a non-null, non-empty list; the Boolean values themselves are never
     * inspected, so a list holding only false also counts.
     */
    fun isFitToPlay() = sessionValidationByFitToPlayData?.isNotEmpty() == true
}
