/*
 * Holds the login reply's user name, session validation data and root session token, each nullable
 * with a default of null, and extends PassResponseMessage.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LoginResponseMessage(
  @Json(name = "username") val userName: UserName? = null,
  @Json(name = "sessionValidationData") val sessionValidationData: SessionValidationData? = null,
  @Json(name = "rootSessionToken") val rootSessionToken: SessionTokenData? = null
) : PassResponseMessage()
