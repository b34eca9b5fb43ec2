/*
 * Response message holding an optional session token and user name, both null by default, on top
 * of PassResponseMessage.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SessionTokenResponseMessage (
    @Json(name = "sessionToken")
    val sessionTokenData: SessionTokenData? = null,

    @Json(name = "username")
    val userName: String? = null
) : PassResponseMessage()
