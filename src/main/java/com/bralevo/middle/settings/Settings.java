/*
 * Declares a settings contract made of string key constants and typed getter and setter pairs,
 * plus generic get, set, remove and observe methods that take any key string as a tag. The
 * interface holds no state beyond its constants, and implementations supply every behaviour. Typed
 * accessors cover sound, region, launch counting, loading animations, biometrics, welcome page
 * tabs, consent flags, sorting state and login fields. The custom methods reach any other key by
 * tag. A nested Companion class repeats every key constant, and COMPANION points at one shared
 * instance of it.
 */
package com.bralevo.middle.settings;

import com.bralevo.middle.configmanager.FilesLoader;
import com.bralevo.middle.lobby.model.AboutInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every field below is implicitly public static final with a literal value, so each key is a
 * compile-time constant that javac inlines into callers; changing a value means recompiling those
 * callers.
 */
public interface Settings {

    /**
     * A tag carries the constant's string value, not its name, and strings compare
     * case-sensitively. Editing a value therefore points readers at a different key, while
     * renaming only the constant does not.
     */
    @NotNull String AGE_VERIFIED = "ageVerified";
    @NotNull String APP_LAUNCH_COUNTER = "appLaunchCounter";
    @NotNull String APP_LOADING_LOGO_ANIMATION = "appLoadingLogoAnimation";
    @NotNull String APP_LOADING_LOGO_ANIMATION_TYPE = "appLoadingLogoAnimationType";
    @NotNull String APP_LOADING_PROGRESS_ANIMATION = "appLoadingProgressAnimation";
    @NotNull String APP_LOADING_PROGRESS_ANIMATION_TYPE = "appLoadingProgressAnimationType";
    /**
     * The biometrics constants here and below hold strings that say fingerprint. Keep those
     * strings as they are when renaming, since the strings, not the names, identify the entries.
     */
    @NotNull String ARE_BIOMETRICS_ENABLED = "isFingerprintEnabled";
    @NotNull String AUTO_REMOVING_ENABLE = "autoPeriodEnable";
    @NotNull String AUTO_REMOVING_PERIOD = "autoPeriodRemove";
    @NotNull String BIOMETRICS_DISABLED_EXPIRATION = "fingerprintDisabledExpiration";
    @NotNull String BIOMETRICS_NOT_NOW_ANSWERS_COUNT = "fingerprintNotNowAnswersCount";
    @NotNull String BIOMETRICS_OFFER_DIALOG_SHOWN = "fingerprintOfferDialogShown";
    @NotNull String BIOMETRICS_REAUTHENTICATION_TIMESTAMP = "fingerprintReauthenticationTimestamp";
    @NotNull String BIOMETRICS_USER_STRING = "fingerprintUserString";
    @NotNull String CREDENTIALS_SAVED_BY_BIOMETRICS = "credentialsSavedByFingerprint";
    @NotNull String CREFERER = "creferer";
    @NotNull String CURRENT_BIOMETRIC_CLASS = "currentBiometricClass";
    @NotNull String CURRENT_LAYOUT = "currentLayout";
    @NotNull String ENCRYPTED_PASSWORD = "encryptedPassword";
    /**
     * GAME_LIMIT and WIFI_UPDATE_ONLY use underscores, and HIDE_BALANCE_IN_LOBBY and
     * NOTIFICATION_PERMISSION_DIALOG_SHOWN use capitals, unlike the camel case of the others; copy
     * each spelling exactly when building a tag by hand.
     */
    @NotNull String GAME_LIMIT = "game_limit";
    @NotNull String GDPR_VERIFIED = "gdprVerified";
    @NotNull String HIDE_BALANCE_IN_LOBBY = "HideBalanceInLobby";
    @NotNull String IS_APP_CONFIGURE_BUTTON_CLOSED = "isAppConfigureButtonClosed";
    @NotNull String IS_FIRST_LAUNCH = "isFirstLaunch";
    @NotNull String IS_FIRST_SINGLE_APP_SELECTOR_SHOWN = "isFirstSingleAppSelectorShown";
    @NotNull String IS_GAMES_SCROLL_ENABLED = "isGamesScrollEnabled";
    @NotNull String IS_LEFT_HANDED = "isLeftHanded";
    @NotNull String IS_LICENSEE_WATERMARK_ENABLED = "isLicenseeWatermarkEnabled";
    @NotNull String IS_QUICK_GAME_SWITCHING_TOOLTIP_SHOWN = "isQuickGameSwitchingTooltipShown";
    @NotNull String IS_REMEMBER_ME_ENABLED = "isRememberMeEnabled";
    @NotNull String IS_SERVER_TIME_ENABLED = "isServerTimeEnabled";
    @NotNull String IS_SOUND_ENABLED = "isSoundEnabled";
    @NotNull String LAST_CLEAR_CACHE_DATE = "lastClearCacheDate";
    @NotNull String LATEST_CHOSEN_CLUB = "latestChosenClub";
    @NotNull String LATEST_USER_ZIP_CODE = "latestUserZipCode";
    @NotNull String LOGIN = "login";
    @NotNull String LOGIN_TIMER = "loginTimer";
    @NotNull String LOGIN_URL_SET = "loginUrlSet";
    @NotNull String NOTIFICATION_PERMISSION_DIALOG_SHOWN = "NOTIFICATION_PERMISSION_DIALOG_SHOWN";
    @NotNull String PREFERRED_WELCOME_PAGE_TAB = "preferredWelcomePageTab";
    @NotNull String PREFERRED_WELCOME_PAGE_TAB_TRANSLATION_KEY = "preferredWelcomePageTabTranslationKey";
    @NotNull String SCROLL_MODE_TUTORIAL_LAST_SHOWN_INDEX = "scrollModeTutorialLastShownIndex";
    @NotNull String SETTINGS = "settings";
    @NotNull String SETTINGS_ENCRYPTED = "settings_encrypted";
    @NotNull String SHOW_BIOMETRICS_DIALOG = "showFingerprintDialog";
    @NotNull String SHOW_SCROLL_MODE_TUTORIAL = "showScrollModeTutorial";
    @NotNull String STATE_SELECTION = "stateSelection";
    @NotNull String STATE_SELECTION_DEF_VALUE = "";
    @NotNull String TRACK_ACTIVITY_CONSENT = "trackActivityConsent";
    @NotNull String TRACK_ACTIVITY_CONSENT_DIALOG_SHOWN = "trackActivityConsentDialogShown";
    @NotNull String USER_DIGITAL_MEMBERSHIP_CARD_ISSUED_KEY = "userDigitalMembershipCardIssued";
    @NotNull String USER_NAME = "userName";
    @NotNull String USER_NAME_COOKIES = "userNameCookies";
    @NotNull String USER_POLICY_SHOWN = "userPolicyShown";
    @NotNull String WELCOME_PAGE_LAST_TAB = "welcomePageLastTab";
    @NotNull String WIFI_UPDATE_ONLY = "wifi_update_only";

    /**
     * Reads the single instance created in Companion. Companion's fields are static, so
     * Settings.Companion.LOGIN works without the instance, and a field reached through this
     * instance resolves to the same static value.
     */
    @NotNull Settings.Companion COMPANION = Companion.$$INSTANCE;

    boolean isSoundEnabled();

    void setSoundEnabled(boolean isSoundEnabled);

    @NotNull String getAppRegion();

    void setAppRegion(@NotNull String region);

    /**
     * A second entry point for the region beside setAppRegion with the same argument; they are
     * distinct abstract methods, so an implementation may treat them differently.
     */
    void syncAppRegion(@NotNull String region);

    @NotNull String getCookieUserName();

    void setCookieUserName(@NotNull String cookieUserName);

    int getAppLaunchCounter();

    void setAppLaunchCounter(int appLaunchCounter);

    /**
     * Sits beside the counter's getter and setter but takes no argument, so any change it makes to
     * the counter is decided by the implementation.
     */
    void onAppLaunched();

    boolean isFirstLaunch();

    void setFirstLaunch(boolean firstLaunch);

    boolean isWifiUpdateOnly();

    void setWifiUpdateOnly(boolean wifiUpdateOnly);

    /**
     * The setter is declared before the getter, and the getter uses the get prefix rather than is;
     * order and prefix do not change how callers use the pair.
     */
    void setNotificationPermissionDialogShown(boolean isNotificationPermissionDialogShown);

    boolean getNotificationPermissionDialogShown();

    /**
     * The period is an int and the on/off status a separate boolean, so reading one says nothing
     * about the other.
     */
    int getAutoRemovingPeriod();

    void setAutoRemovingPeriod(int autoRemovingPeriod);

    boolean getAutoRemovingStatus();

    void setAutoRemovingStatus(boolean autoRemovingStatus);

    boolean isGamesScrollEnabled();

    void setGamesScrollEnabled(boolean isGamesScrollEnabled);

    @NotNull String getAppLoadingLogoAnimation();

    void setAppLoadingLogoAnimation(@NotNull String appLoadingLogoAnimation);

    @NotNull String getAppLoadingProgressAnimation();

    void setAppLoadingProgressAnimation(@NotNull String appLoadingProgressAnimation);

    @Nullable FilesLoader.ContentType getAppLoadingLogoAnimationType();

    void setAppLoadingLogoAnimationType(@Nullable FilesLoader.ContentType appLoadingLogoAnimationType);

    @Nullable
    FilesLoader.ContentType getAppLoadingProgressAnimationType();

    void setAppLoadingProgressAnimationType(@Nullable FilesLoader.ContentType loadingProgressAnimationType);

    /**
     * The generic accessors accept any tag, such as one of the constants above, and with
     * removeValue and observeChanges they reach keys that have no typed accessor.
     */
    @Nullable Set<String> getCustomStringSet(@NotNull String tag);

    void setCustomStringSet(@NotNull String tag, @NotNull Set<String> value);

    void setCustomValue(@NotNull String tag, @NotNull String value);

    void setCustomValue(@NotNull String tag, boolean value);

    /**
     * Ints and longs get their own method names rather than more setCustomValue overloads, so a
     * numeric argument cannot slip into the String or boolean form.
     */
    void setCustomInt(@NotNull String tag, int value);

    void setCustomLong(@NotNull String tag, long value);

    /**
     * Only the boolean getter takes a default. getCustomInt and getCustomLong return primitives
     * with no default argument, so what a missing tag yields is the implementation's choice and is
     * never null. getCustomString and getCustomStringSet are declared nullable.
     */
    boolean getCustomBool(@NotNull String tag, boolean defaultValue);

    int getCustomInt(@NotNull String tag);

    long getCustomLong(@NotNull String tag);

    @Nullable String getCustomString(@NotNull String tag);

    /**
     * Tags are varargs, so a call may pass none, one, many or a String array. The result is a
     * kotlinx coroutines Flow of strings, whose collect is a suspend call that must run inside a
     * coroutine.
     */
    @NotNull Flow<String> observeChanges(@NotNull String... tags);

    @NotNull String getSavedUserName();

    void setSavedUserName(@NotNull String userName);

    /**
     * Read-only here, since no setter for AboutInfo is declared.
     */
    @Nullable AboutInfo getAboutInfo();

    boolean isUserPolicyDialogShown();

    void setUserPolicyDialogShown(boolean isUserPolicyDialogShown);

    boolean isBiometricsOfferDialogShown();

    void setBiometricsOfferDialogShown(boolean biometricsOfferDialogShown);

    boolean getAreBiometricsEnabled();

    void setAreBiometricsEnabled(boolean areBiometricsEnabled);

    @Nullable String getPreferredWelcomePageTab();

    void setPreferredWelcomePageTab(@Nullable String preferredWelcomePageTab);

    @NotNull String getWelcomePageLastTab();

    void setWelcomePageLastTab(@NotNull String welcomePageLastTab);

    /**
     * Takes the same tag strings as the custom methods, so any constant above can be passed.
     */
    void removeValue(@NotNull String tag);

    boolean getShowScrollModeTutorial();

    void setShowScrollModeTutorial(boolean showScrollModeTutorial);

    int getScrollModeTutorialLastShownIndex();

    void setScrollModeTutorialLastShownIndex(int scrollModeTutorialLastShownIndex);

    boolean isRememberMeEnabled();

    void setRememberMeEnabled(boolean rememberMeEnabled);

    /**
     * resetSorting, getSortType, getSortState and the four state getters further down make up the
     * sorting calls. SortTypeEnum and OptionState are neither qualified nor imported, so Java
     * resolves them from this package.
     */
    void resetSorting();

    @NotNull SortTypeEnum getSortType(boolean isMainScreen, @NotNull String sectionName);

    /**
     * The password and the biometrics user string are plain String values at this level, and the
     * interface declares no encoding of its own for them.
     */
    @NotNull String getEncryptedPassword();

    void setEncryptedPassword(@NotNull String encryptedPassword);

    @NotNull String getBiometricsUserString();

    void setBiometricsUserString(@NotNull String biometricsUserString);

    /**
     * The biometric class is a bare int, and the interface enforces no range on it.
     */
    int getCurrentBiometricClass();

    void setCurrentBiometricClass(int biometricClass);

    /**
     * The setter is declared before the getter, and both are nullable, so null is a legal club to
     * store and to read back.
     */
    void setCurrentClub(@Nullable String club);

    @Nullable String getCurrentClub();

    @Nullable String getLastUserZipCode();

    void setLastUserZipCode(@Nullable String zipCode);

    /**
     * Read-only here, since no matching setter is declared.
     */
    boolean getHasCredentialsForBiometrics();

    boolean isGdprVerified();

    void setGdprVerified(boolean isGdprVerified);

    boolean isQuickGameSwitchingTooltipShown();

    void setQuickGameSwitchingTooltipShown(boolean quickGameSwitchingTooltipShown);

    boolean getNeedOfferBiometricsLogin();

    void setNeedOfferBiometricsLogin(boolean needOfferBiometricsLogin);

    /**
     * Both biometrics times are longs, and the method names give milliseconds as the unit; a value
     * in seconds would be off by a factor of 1000.
     */
    long getBiometricsReauthenticationTimeInMillis();

    void setBiometricsReauthenticationTimeInMillis(long reauthenticationTimeInMillis);

    long getBiometricsDisabledExpirationTimeInMillis();

    void setBiometricsDisabledExpirationTimeInMillis(long disabledExpirationTimeInMillis);

    boolean getAllowTrackingActivity();

    void setAllowTrackingActivity(boolean isAllowTrackingActivity);

    @NotNull Map<String, OptionState> getSectionSortState();

    @NotNull Map<String, OptionState> getCategorySortState();

    /**
     * The default and main screen filter states are single OptionState values, unlike the per-name
     * maps above.
     */
    @NotNull OptionState getDefaultSortState();

    @NotNull OptionState getMainScreenFiltersState();

    /**
     * The consent flag and the flag for its dialog being shown are separate booleans, so one does
     * not imply the other.
     */
    boolean getAllowTrackingActivityConsentDialogShown();

    void setAllowTrackingActivityConsentDialogShown(boolean allowTrackingActivityConsentDialogShown);

    @NotNull String getLogin();

    void setLogin(@NotNull String login);

    boolean isServerTimeEnabled();

    void setServerTimeEnabled(boolean isServerTimeEnabled);

    boolean isFirstSingleAppSelectorShown();

    void setFirstSingleAppSelectorShown(boolean isFirstSingleAppSelectorShown);

    /**
     * A plain int, with no bounds checked by the interface.
     */
    int getGameLimit();

    void setGameLimit(int gameLimit);

    /**
     * Both setter and getter are nullable, so storing null is allowed by the contract.
     */
    @Nullable String getCreferer();

    void setCreferer(@Nullable String creferer);

    @Nullable String getPreferredWelcomePageTabTranslationKey();

    void setPreferredWelcomePageTabTranslationKey(@Nullable String preferredWelcomePageTabTranslationKey);

    /**
     * Typed as a nullable String rather than a boolean, so callers test it against null or a
     * value, not against true.
     */
    @Nullable String getUserDigitalMembershipCardIssued();

    void setUserDigitalMembershipCardIssued(@Nullable String userDigitalMembershipCardIssued);

    void setAgeVerified(boolean ageVerified);

    boolean isAgeVerified();

    boolean getOpenCategoryFeatureSupported();

    @NotNull String getGeneratedDeviceId();

    /**
     * sortType selects which sorting applies, and a null sectionName is accepted here, unlike in
     * getSortType.
     */
    @NotNull OptionState getSortState(@NotNull SortTypeEnum sortType, @Nullable String sectionName);

    boolean isAppConfigureButtonClosed();

    void setAppConfigureButtonClosed(boolean isAppConfigureButtonClosed);

    boolean isLicenseeWatermarkEnabled();

    void setLicenseeWatermarkEnabled(boolean isLicenseeWatermarkEnabled);

    @NotNull String getLoginTimer();

    void setLoginTimer(@NotNull String loginTimer);

    @NotNull String getCurrentLayout();

    /**
     * Neither the getter nor the setter accepts null.
     */
    void setCurrentLayout(@NotNull String layout);

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    /**
     * Implicitly public and static as a member of an interface. Its constants match the
     * interface's one for one with identical values, so an edit to a key string must be made in
     * both places or the two copies will differ.
     */
    final class Companion {
        @NotNull public static final String AGE_VERIFIED = "ageVerified";
        @NotNull public static final String APP_LAUNCH_COUNTER = "appLaunchCounter";
        @NotNull public static final String APP_LOADING_LOGO_ANIMATION = "appLoadingLogoAnimation";
        @NotNull public static final String APP_LOADING_LOGO_ANIMATION_TYPE = "appLoadingLogoAnimationType";
        @NotNull public static final String APP_LOADING_PROGRESS_ANIMATION = "appLoadingProgressAnimation";
        @NotNull public static final String APP_LOADING_PROGRESS_ANIMATION_TYPE = "appLoadingProgressAnimationType";
        @NotNull public static final String ARE_BIOMETRICS_ENABLED = "isFingerprintEnabled";
        @NotNull public static final String AUTO_REMOVING_ENABLE = "autoPeriodEnable";
        @NotNull public static final String AUTO_REMOVING_PERIOD = "autoPeriodRemove";
        @NotNull public static final String BIOMETRICS_DISABLED_EXPIRATION = "fingerprintDisabledExpiration";
        @NotNull public static final String BIOMETRICS_NOT_NOW_ANSWERS_COUNT = "fingerprintNotNowAnswersCount";
        @NotNull public static final String BIOMETRICS_OFFER_DIALOG_SHOWN = "fingerprintOfferDialogShown";
        @NotNull public static final String BIOMETRICS_REAUTHENTICATION_TIMESTAMP = "fingerprintReauthenticationTimestamp";
        @NotNull public static final String BIOMETRICS_USER_STRING = "fingerprintUserString";
        @NotNull public static final String CREDENTIALS_SAVED_BY_BIOMETRICS = "credentialsSavedByFingerprint";
        @NotNull public static final String CREFERER = "creferer";
        @NotNull public static final String CURRENT_BIOMETRIC_CLASS = "currentBiometricClass";
        @NotNull public static final String CURRENT_LAYOUT = "currentLayout";
        @NotNull public static final String ENCRYPTED_PASSWORD = "encryptedPassword";
        @NotNull public static final String GAME_LIMIT = "game_limit";
        @NotNull public static final String GDPR_VERIFIED = "gdprVerified";
        @NotNull public static final String HIDE_BALANCE_IN_LOBBY = "HideBalanceInLobby";
        @NotNull public static final String IS_APP_CONFIGURE_BUTTON_CLOSED = "isAppConfigureButtonClosed";
        @NotNull public static final String IS_FIRST_LAUNCH = "isFirstLaunch";
        @NotNull public static final String IS_FIRST_SINGLE_APP_SELECTOR_SHOWN = "isFirstSingleAppSelectorShown";
        @NotNull public static final String IS_GAMES_SCROLL_ENABLED = "isGamesScrollEnabled";
        @NotNull public static final String IS_LEFT_HANDED = "isLeftHanded";
        @NotNull public static final String IS_LICENSEE_WATERMARK_ENABLED = "isLicenseeWatermarkEnabled";
        @NotNull public static final String IS_QUICK_GAME_SWITCHING_TOOLTIP_SHOWN = "isQuickGameSwitchingTooltipShown";
        @NotNull public static final String IS_REMEMBER_ME_ENABLED = "isRememberMeEnabled";
        @NotNull public static final String IS_SERVER_TIME_ENABLED = "isServerTimeEnabled";
        @NotNull public static final String IS_SOUND_ENABLED = "isSoundEnabled";
        @NotNull public static final String LAST_CLEAR_CACHE_DATE = "lastClearCacheDate";
        @NotNull public static final String LATEST_CHOSEN_CLUB = "latestChosenClub";
        @NotNull public static final String LATEST_USER_ZIP_CODE = "latestUserZipCode";
        @NotNull public static final String LOGIN = "login";
        @NotNull public static final String LOGIN_TIMER = "loginTimer";
        @NotNull public static final String LOGIN_URL_SET = "loginUrlSet";
        @NotNull public static final String NOTIFICATION_PERMISSION_DIALOG_SHOWN = "NOTIFICATION_PERMISSION_DIALOG_SHOWN";
        @NotNull public static final String PREFERRED_WELCOME_PAGE_TAB = "preferredWelcomePageTab";
        @NotNull public static final String PREFERRED_WELCOME_PAGE_TAB_TRANSLATION_KEY = "preferredWelcomePageTabTranslationKey";
        @NotNull public static final String SCROLL_MODE_TUTORIAL_LAST_SHOWN_INDEX = "scrollModeTutorialLastShownIndex";
        @NotNull public static final String SETTINGS = "settings";
        @NotNull public static final String SETTINGS_ENCRYPTED = "settings_encrypted";
        @NotNull public static final String SHOW_BIOMETRICS_DIALOG = "showFingerprintDialog";
        @NotNull public static final String SHOW_SCROLL_MODE_TUTORIAL = "showScrollModeTutorial";
        @NotNull public static final String STATE_SELECTION = "stateSelection";
        @NotNull public static final String STATE_SELECTION_DEF_VALUE = "";
        @NotNull public static final String TRACK_ACTIVITY_CONSENT = "trackActivityConsent";
        @NotNull public static final String TRACK_ACTIVITY_CONSENT_DIALOG_SHOWN = "trackActivityConsentDialogShown";
        @NotNull public static final String USER_DIGITAL_MEMBERSHIP_CARD_ISSUED_KEY = "userDigitalMembershipCardIssued";
        @NotNull public static final String USER_NAME = "userName";
        @NotNull public static final String USER_NAME_COOKIES = "userNameCookies";
        @NotNull public static final String USER_POLICY_SHOWN = "userPolicyShown";
        @NotNull public static final String WELCOME_PAGE_LAST_TAB = "welcomePageLastTab";
        @NotNull public static final String WIFI_UPDATE_ONLY = "wifi_update_only";
        /**
         * Built through the int constructor. Both constructors have empty bodies, so the instance
         * carries no state of its own, and COMPANION holds it.
         */
        public static final Companion $$INSTANCE = new Companion(0);

        /**
         * The no-argument constructor is public, so other Companion instances can be made, each as
         * empty as $$INSTANCE.
         */
        public Companion() {
        }

        public Companion(int marker) {
        }
    }
}
