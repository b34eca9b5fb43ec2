package com.bralevo.unified.commons.biometrics

/** Whether a login page lets the player turn on biometric login: not said, allowed, forbidden. */
enum class BiometricsPolicy {
    EMPTY,
    ALLOWED,
    FORBIDDEN,
}
