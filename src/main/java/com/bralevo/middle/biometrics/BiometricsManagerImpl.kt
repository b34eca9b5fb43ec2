/*
 * Resolves the allowed biometric class from the licensee config and uses that same class for both
 * the capability check and the prompt. A device that passes canAuthenticate is therefore prompted
 * with the authenticators it was checked for. The process-wide instance comes from getInstance.
 */
package com.bralevo.middle.biometrics

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bralevo.middle.data.Repository
import com.bralevo.middle.settings.Settings

/**
 * Asks androidx.biometric whether a strong (or, where the licensee allows it, a weak) biometric is
 * enrolled. One instance serves the whole process.
 */
class BiometricsManagerImpl private constructor(
    private val context: Context,
    private val settings: Settings,
    private val repository: Repository
) : BiometricsManager {

    override fun biometricClass(): Int =
        if (repository.isCasinoConfigInitialized && repository.configs.licenseeSettings.touchId.supportsWeakBiometrics)
            /**
             * Weak only when the config is loaded and allows it. Before the config loads, the
             * check is strong.
             */
            BiometricManager.Authenticators.BIOMETRIC_WEAK
        else BiometricManager.Authenticators.BIOMETRIC_STRONG

    override fun canAuthenticate(): Boolean =
        BiometricManager.from(context).canAuthenticate(biometricClass()) == BiometricManager.BIOMETRIC_SUCCESS

    override fun authenticate(host: Fragment, title: String, negativeButton: String, callback: BiometricPrompt.AuthenticationCallback) {
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setNegativeButtonText(negativeButton)
            .setAllowedAuthenticators(biometricClass())
            .build()
        // The callback runs on the main thread's executor.
        BiometricPrompt(host, ContextCompat.getMainExecutor(context), callback).authenticate(info)
    }

    companion object {
        @Volatile
        private var instance: BiometricsManagerImpl? = null

        fun getInstance(context: Context, settings: Settings, repository: Repository): BiometricsManagerImpl =
            instance ?: synchronized(this) {
                // Checked again inside the lock so that two racing callers build only one
                // instance. Later calls ignore their arguments, and only the application context
                // is kept.
                instance ?: BiometricsManagerImpl(context.applicationContext, settings, repository).also { instance = it }
            }
    }
}
