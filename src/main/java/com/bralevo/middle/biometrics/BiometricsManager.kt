package com.bralevo.middle.biometrics

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment

/**
 * The device side of biometric login: whether the device can authenticate the user with the
 * biometric class the licensee accepts.
 */
interface BiometricsManager {
    fun canAuthenticate(): Boolean

    /** The biometric class the check ran with, stored to notice when the enrolment changes. */
    fun biometricClass(): Int

    /** Shows the system biometric prompt over [host]; [callback] hears the outcome. */
    fun authenticate(host: Fragment, title: String, negativeButton: String, callback: BiometricPrompt.AuthenticationCallback)
}
