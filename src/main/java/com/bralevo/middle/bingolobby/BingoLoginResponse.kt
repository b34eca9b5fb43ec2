/*
 * Holds whether the user is logged on, read from JSON through Moshi.
 */
package com.bralevo.middle.bingolobby

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BingoLoginResponse(
    val loggedOn: Boolean
)
