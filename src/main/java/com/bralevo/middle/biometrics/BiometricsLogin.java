package com.bralevo.middle.biometrics;

import org.jetbrains.annotations.NotNull;

/**
 * Login with biometrics instead of the password: the user's choice, the stored credentials and
 * when biometrics are offered or asked for.
 */
public interface BiometricsLogin {
    boolean areBiometricsEnabled();

    void setBiometricsEnabled(boolean enabled);

    /** Biometrics are on, credentials are stored and the device can authenticate. */
    boolean isShowBiometricsOnStart();

    /** Drops the biometric setup when the device can no longer authenticate as it did. */
    void validateBiometrics();

    boolean isBiometricsToggleSettingAllowed();

    boolean shouldLoginWithNativeBiometrics();

    boolean shouldOfferBiometrics();

    boolean isSaveAuthenticationTimestamp();

    void setSaveAuthenticationTimestamp(boolean save);

    void saveNativeLoginTimestampIfRequired();

    void removeLoginCookies();

    void resetBiometricsSetUp(boolean needOffer);

    void resetBiometricsState();

    void clearCredentials();

    /** Keeps the credentials a biometrics login will log in with (in the app's private settings). */
    void saveCredentials(@NotNull String login, @NotNull String password);

    /** The user string kept with the biometrics credentials; empty when none are kept. */
    @NotNull String getBiometricsUserString();
}
