package com.bralevo.middle.biometrics

/**
 * The device side of biometric login: whether the device can authenticate the user with the
 * biometric class the licensee accepts.
 */
interface BiometricsManager {
    fun canAuthenticate(): Boolean

    /** The biometric class the check ran with, stored to notice when the enrolment changes. */
    fun biometricClass(): Int
}
