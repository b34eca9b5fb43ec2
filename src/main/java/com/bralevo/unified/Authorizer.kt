package com.bralevo.unified

/**
 * What the header's logged-out buttons start: login, or joining (registration).
 */
interface Authorizer {
    fun loginButtonClicked()
    fun joinNowButtonClicked()
}
