/*
 * An immutable record of a login state change. It can carry a data string, broken-games info and
 * credentials, and its toString prints all four fields.
 */
package com.bralevo.middle.userservice

import com.bralevo.unified.commons.model.LoginCredentials

class LoginEvent(
    val loginState: LoginState,
    val data: String = "",
    val brokenGamesInfo: BrokenGamesInfo? = null,
    val loginCredentials: LoginCredentials? = null,
) {

    /**
     * Lets callers that have no data string build the event; it passes an empty one.
     */
    constructor(loginState: LoginState, brokenGames: BrokenGamesInfo?, loginCredentials: LoginCredentials?) : this(
        loginState,
        "",
        brokenGames,
        loginCredentials
    )

    override fun toString(): String =
        "loginState - $loginState, data - $data, brokenGamesInfo - $brokenGamesInfo, loginCredentials - $loginCredentials"
}
