package com.bralevo.middle.ums.message.data

import com.squareup.moshi.JsonClass

/** The UMS session opened by a login with a temporary token. */
@JsonClass(generateAdapter = true)
data class UmsLoginByTokenData(
    val sessionToken: String,
    val sessionTokenExpirationTime: String,
    val previousLoginTime: String,
    val username: String,
    val playerCode: Long,
    val currencyCode: String,
    val realMode: Boolean
)
