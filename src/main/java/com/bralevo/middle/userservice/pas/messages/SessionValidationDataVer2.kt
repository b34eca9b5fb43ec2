/*
 * Carries an optional boolean array under SessionValidationByPasswordChangeData; isChangePassword
 * is true whenever it is non-null, even when empty.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SessionValidationDataVer2(
	@Json(name = "SessionValidationByPasswordChangeData")
	val data: BooleanArray? = null
): SessionValidationData() {

	override fun isChangePassword(): Boolean {
		return data != null
	}
}
