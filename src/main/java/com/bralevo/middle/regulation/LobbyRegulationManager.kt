package com.bralevo.middle.regulation

/**
 * The lobby's country rules: whether the app may be used where the device is.
 */
interface LobbyRegulationManager {
    /** Returns [Success] or throws [UnknownCountryException] / [BlockedCountryException]. */
    suspend fun validateCountry(): Success

    fun onLogout()
}
