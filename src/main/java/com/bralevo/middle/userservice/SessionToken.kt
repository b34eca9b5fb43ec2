package com.bralevo.middle.userservice

/** A UMS session: its token, the user it belongs to and the user's currency. */
data class SessionToken(
    val token: String,
    val userName: String,
    val currencyId: String
)
