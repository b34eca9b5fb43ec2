/*
 * Keeps the biometric login state in Settings and combines it with the licensee's touch id config
 * from Repository and the device check of BiometricsManager. Only saveAuthenticationTimestamp
 * lives in memory. A native login is expected to call setSaveAuthenticationTimestamp(true) and
 * then saveNativeLoginTimestampIfRequired. That second call records the time and biometric class
 * that shouldLoginWithNativeBiometrics and validateBiometrics later compare against.
 */
package com.bralevo.middle.biometrics

import com.bralevo.middle.cookie.Cookies
import com.bralevo.middle.data.Repository
import com.bralevo.middle.settings.Settings

/**
 * Biometric login is allowed when the licensee turns touch id on and the device can authenticate.
 * After a password login the user is offered biometrics once; a native biometric login is asked
 * for while the last authentication is older than the licensee's re-authentication period.
 */
class BiometricsLoginImpl(
    private val settings: Settings,
    private val repository: Repository,
    private val cookies: Cookies,
    private val biometricsManager: BiometricsManager
) : BiometricsLogin {

    /**
     * Not persisted, so it is false again after a process restart.
     * saveNativeLoginTimestampIfRequired consumes it once.
     */
    private var saveAuthenticationTimestamp = false

    /**
     * False until the casino config is initialized, so configs is never read before it is loaded.
     */
    private val touchIdEnabled: Boolean
        get() = repository.isCasinoConfigInitialized && repository.configs.licenseeSettings.touchId.isEnabled

    override fun areBiometricsEnabled(): Boolean = settings.areBiometricsEnabled

    override fun setBiometricsEnabled(enabled: Boolean) {
        settings.areBiometricsEnabled = enabled
        // Turning biometrics off wipes the stored credentials and the login cookies. Turning them
        // on stores nothing.
        if (!enabled) clearCredentials()
    }

    override fun isShowBiometricsOnStart(): Boolean =
        touchIdEnabled && settings.areBiometricsEnabled && settings.hasCredentialsForBiometrics &&
            biometricsManager.canAuthenticate()

    override fun validateBiometrics() {
        if (!settings.areBiometricsEnabled) return
        // 0 marks that no class has been recorded yet, so the first check skips the comparison. If
        // STRONG was stored and the licensee now allows weak biometrics, biometricClass returns a
        // different class and biometrics are disabled.
        val enrolmentChanged = settings.currentBiometricClass != 0 &&
            settings.currentBiometricClass != biometricsManager.biometricClass()
        if (!biometricsManager.canAuthenticate() || enrolmentChanged) {
            settings.currentBiometricClass = 0
            // Goes through setBiometricsEnabled, so the credentials are cleared as well.
            setBiometricsEnabled(false)
        }
    }

    override fun isBiometricsToggleSettingAllowed(): Boolean = touchIdEnabled && biometricsManager.canAuthenticate()

    override fun shouldLoginWithNativeBiometrics(): Boolean {
        if (!isShowBiometricsOnStart()) return false
        // The config period is in seconds, so 300 becomes 300000 ms. A login 200 s ago then gives
        // false, and one 300 s ago gives true.
        val period = repository.configs.licenseeSettings.touchId.reAuthenticationPeriod * 1000
        return System.currentTimeMillis() - settings.biometricsReauthenticationTimeInMillis >= period
    }

    /**
     * Offered only while biometrics are off and an offer is pending. A disabled-until time of 0
     * never blocks the offer.
     */
    override fun shouldOfferBiometrics(): Boolean =
        isBiometricsToggleSettingAllowed() && settings.needOfferBiometricsLogin && !settings.areBiometricsEnabled &&
            System.currentTimeMillis() >= settings.biometricsDisabledExpirationTimeInMillis

    override fun isSaveAuthenticationTimestamp(): Boolean = saveAuthenticationTimestamp

    override fun setSaveAuthenticationTimestamp(save: Boolean) {
        saveAuthenticationTimestamp = save
    }

    override fun saveNativeLoginTimestampIfRequired() {
        if (!saveAuthenticationTimestamp) return
        // Cleared first, so one request records at most one timestamp.
        saveAuthenticationTimestamp = false
        settings.biometricsReauthenticationTimeInMillis = System.currentTimeMillis()
        settings.currentBiometricClass = biometricsManager.biometricClass()
    }

    override fun removeLoginCookies() {
        cookies.removeBiometricsLoginCookies()
    }

    override fun resetBiometricsSetUp(needOffer: Boolean) {
        settings.needOfferBiometricsLogin = needOffer
        settings.isBiometricsOfferDialogShown = false
    }

    /** On a logout: the next login reads the biometric again; the biometrics set up stay. */
    override fun resetBiometricsState() {
        saveAuthenticationTimestamp = false
        // With the time at 0, the elapsed time exceeds any period, so the next start asks for
        // native biometrics.
        settings.biometricsReauthenticationTimeInMillis = 0L
    }

    override fun clearCredentials() {
        settings.encryptedPassword = ""
        settings.biometricsUserString = ""
        removeLoginCookies()
    }

    override fun saveCredentials(login: String, password: String) {
        settings.biometricsUserString = login
        // The caller's value is stored unchanged.
        settings.encryptedPassword = password
    }

    override fun getBiometricsUserString(): String = settings.biometricsUserString
}
