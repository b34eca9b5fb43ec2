package com.bralevo.unified.commons.model

/**
 * The player as the screens see it: logged in or not, who, and the balances shown on the
 * balance button and in the balance popup's header.
 */
data class UserState(
    val isLoggedIn: Boolean = false,
    val isLoginInProgress: Boolean = false,
    val userName: String? = null,
    val userId: String? = null,
    val buttonBalances: Map<String, Balance?> = emptyMap(),
    val popUpHeaderBalances: Map<String, Balance?> = emptyMap(),
)
