package com.bralevo.middle.push

/**
 * Gives the push services to whoever holds the application only.
 */
interface PushProvider {
    fun pushService(): Push
}
