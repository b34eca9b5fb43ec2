/*
 * Keeps the player's settings and small remembered values in one private SharedPreferences file.
 * Each getter reads its key with a fixed fallback, and each setter writes it through edit, which
 * saves asynchronously. Sort and filter states live only in memory as maps and OptionState objects
 * handed out by reference: callers change them in place, and resetSorting empties them.
 * observeChanges turns the preferences change listener into a Flow. The device id, the launch
 * counter and the biometric-credentials check are derived from stored values.
 */
package com.bralevo.middle.settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.bralevo.middle.configmanager.FilesLoader
import com.bralevo.middle.data.Repository
import com.bralevo.middle.lobby.model.AboutInfo
import com.bralevo.middle.model.config.lobby.sortFiltersSection.SortFiltersSectionStateImpl
import java.util.UUID
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The player's settings and the app's small remembered values, kept in the "settings" shared
 * preferences. Sort and filter states live for the session only.
 */
@Suppress("TooManyFunctions")
class SettingsImpl(
    private val context: Context,
    private val repository: Repository,
) : Settings {

    /**
     * MODE_PRIVATE keeps the file to this app; the file name comes from Settings.SETTINGS, and all
     * keys share it.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(Settings.SETTINGS, Context.MODE_PRIVATE)

    /**
     * Keyed by section name; a null section name is stored under the empty string by getSortState.
     */
    private val sectionSortState = HashMap<String, OptionState>()
    private val categorySortState = HashMap<String, OptionState>()
    /**
     * Single instances for the whole session: callers replace state on these same objects, so they
     * must never be swapped for new ones.
     */
    private val defaultSortState = OptionState()
    private val mainScreenFiltersState = OptionState()

    /**
     * apply() updates the in-memory values at once and writes to disk in the background. A getter
     * right after sees the new value, but a process killed right after may lose it.
     */
    private inline fun edit(block: SharedPreferences.Editor.() -> Unit) = prefs.edit().apply(block).apply()

    /**
     * A missing key reads as an empty string, so a stored empty region and no region look the
     * same.
     */
    override fun getAppRegion(): String = prefs.getString(APP_REGION, null) ?: ""
    override fun setAppRegion(region: String) = edit { putString(APP_REGION, region) }

    /** Stores the region before returning, for callers that restart the app right after. */
    override fun syncAppRegion(region: String) {
        // commit() blocks until the write reaches disk, unlike the apply used by edit.
        prefs.edit().putString(APP_REGION, region).commit()
    }

    override fun onAppLaunched() {
        // With no stored counter the read gives 0 and 1 is stored; the next launch reads 1 and
        // stores 2.
        setAppLaunchCounter(getAppLaunchCounter() + 1)
    }

    override fun getAppLoadingLogoAnimationType(): FilesLoader.ContentType? =
        contentType(Settings.APP_LOADING_LOGO_ANIMATION_TYPE)
    /**
     * Stores the enum name; putString with null removes the key, so the getter returns null again.
     */
    override fun setAppLoadingLogoAnimationType(value: FilesLoader.ContentType?) =
        edit { putString(Settings.APP_LOADING_LOGO_ANIMATION_TYPE, value?.name) }

    override fun getAppLoadingProgressAnimationType(): FilesLoader.ContentType? =
        contentType(Settings.APP_LOADING_PROGRESS_ANIMATION_TYPE)
    override fun setAppLoadingProgressAnimationType(value: FilesLoader.ContentType?) =
        edit { putString(Settings.APP_LOADING_PROGRESS_ANIMATION_TYPE, value?.name) }

    /**
     * Matches the stored name against the current ContentType entries, so a missing key or a name
     * no longer in the enum reads as null.
     */
    private fun contentType(key: String): FilesLoader.ContentType? =
        prefs.getString(key, null)?.let { name -> FilesLoader.ContentType.entries.find { it.name == name } }

    /**
     * The set returned by getStringSet must not be modified; a changed copy goes back through
     * setCustomStringSet.
     */
    override fun getCustomStringSet(tag: String): Set<String>? = prefs.getStringSet(tag, null)
    override fun setCustomStringSet(tag: String, value: Set<String>) = edit { putStringSet(tag, value) }
    override fun setCustomValue(tag: String, value: String) = edit { putString(tag, value) }
    override fun setCustomValue(tag: String, value: Boolean) = edit { putBoolean(tag, value) }
    override fun setCustomInt(tag: String, value: Int) = edit { putInt(tag, value) }
    override fun setCustomLong(tag: String, value: Long) = edit { putLong(tag, value) }
    override fun getCustomBool(tag: String, defaultValue: Boolean): Boolean = prefs.getBoolean(tag, defaultValue)
    /**
     * Missing keys read as 0, 0L or null, so a stored zero and no value look the same. Reading a
     * key that was stored with a different type throws ClassCastException.
     */
    override fun getCustomInt(tag: String): Int = prefs.getInt(tag, 0)
    override fun getCustomLong(tag: String): Long = prefs.getLong(tag, 0L)
    override fun getCustomString(tag: String): String? = prefs.getString(tag, null)
    override fun removeValue(tag: String) = edit { remove(tag) }

    /** Emits the new value of each listed tag that changes, as it changes (the tag itself when it is removed). */
    override fun observeChanges(vararg tags: String): Flow<String> = callbackFlow {
        // Only listed keys are sent. The value is read back from prefs.all and sent as text, so an
        // Int 5 arrives as "5". A removed key, now absent from all, arrives as its own name. A
        // null key, sent when the whole file is cleared, is skipped.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null && key in tags) trySend(prefs.all[key]?.toString() ?: key)
        }
        // SharedPreferences holds listeners weakly; the awaitClose lambda keeps this one reachable
        // for as long as the flow is collected.
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Unregisters when the collector cancels or the flow closes, so no listener stays behind.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    override fun getAboutInfo(): AboutInfo? = runCatching {
        // Any failure of the lookup, such as a missing package, makes the whole result null
        // through getOrNull.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        AboutInfo(info.versionName.orEmpty(), code, context.packageName)
    }.getOrNull()

    /**
     * True only when both the encrypted password and the biometrics user string are non-empty;
     * either one missing gives false.
     */
    override fun getHasCredentialsForBiometrics(): Boolean =
        getEncryptedPassword().isNotEmpty() && getBiometricsUserString().isNotEmpty()

    override fun getOpenCategoryFeatureSupported(): Boolean = true

    /** A random id made on first use and kept for the life of the install. */
    override fun getGeneratedDeviceId(): String = synchronized(this) {
        // The lock stops two first calls on different threads from each making and storing a
        // different UUID. apply is enough here because the in-memory value changes before the lock
        // is released.
        prefs.getString(GENERATED_DEVICE_ID, null) ?: UUID.randomUUID().toString().also { id ->
            prefs.edit().putString(GENERATED_DEVICE_ID, id).apply()
        }
    }

    override fun resetSorting() {
        // Clears only the sort states, and mainScreenFiltersState is kept. defaultSortState is
        // emptied in place because callers may hold the instance.
        sectionSortState.clear()
        categorySortState.clear()
        defaultSortState.state = emptyMap()
    }

    /** The main screen sorts by category while one is chosen, else by its default; other screens by section. */
    override fun getSortType(isMainScreen: Boolean, sectionName: String): SortTypeEnum = when {
        // isMainScreen false gives SECTION for any name. A main screen with "" gives DEFAULT, as
        // does a name that SortFiltersSectionStateImpl.isInit accepts; any other name gives
        // CATEGORY.
        !isMainScreen -> SortTypeEnum.SECTION
        sectionName.isEmpty() || SortFiltersSectionStateImpl.isInit(sectionName) -> SortTypeEnum.DEFAULT
        else -> SortTypeEnum.CATEGORY
    }

    override fun getSortState(sortType: SortTypeEnum, sectionName: String?): OptionState = when (sortType) {
        SortTypeEnum.DEFAULT -> defaultSortState
        // getOrPut creates and keeps an empty OptionState on first request, so later calls for
        // that section return the same instance.
        SortTypeEnum.SECTION -> sectionSortState.getOrPut(sectionName.orEmpty()) { OptionState() }
        SortTypeEnum.CATEGORY -> categorySortState.getOrPut(sectionName.orEmpty()) { OptionState() }
    }

    /**
     * The live maps, not copies: they show later getOrPut additions and are emptied by
     * resetSorting.
     */
    override fun getSectionSortState(): Map<String, OptionState> = sectionSortState
    override fun getCategorySortState(): Map<String, OptionState> = categorySortState
    override fun getDefaultSortState(): OptionState = defaultSortState
    override fun getMainScreenFiltersState(): OptionState = mainScreenFiltersState

    /**
     * Defaults differ per key: sound, games scroll, first launch, the scroll-mode tutorial and the
     * biometrics offer default to true, and the other fixed boolean keys default to false.
     */
    override fun isSoundEnabled(): Boolean = prefs.getBoolean(Settings.IS_SOUND_ENABLED, true)
    override fun setSoundEnabled(value: Boolean) = edit { putBoolean(Settings.IS_SOUND_ENABLED, value) }

    override fun getCookieUserName(): String = prefs.getString(Settings.USER_NAME_COOKIES, null) ?: ""
    override fun setCookieUserName(value: String) = edit { putString(Settings.USER_NAME_COOKIES, value) }

    override fun getAppLaunchCounter(): Int = prefs.getInt(Settings.APP_LAUNCH_COUNTER, 0)
    override fun setAppLaunchCounter(value: Int) = edit { putInt(Settings.APP_LAUNCH_COUNTER, value) }

    /**
     * A fresh install reads as a first launch until false is stored.
     */
    override fun isFirstLaunch(): Boolean = prefs.getBoolean(Settings.IS_FIRST_LAUNCH, true)
    override fun setFirstLaunch(value: Boolean) = edit { putBoolean(Settings.IS_FIRST_LAUNCH, value) }

    override fun isWifiUpdateOnly(): Boolean = prefs.getBoolean(Settings.WIFI_UPDATE_ONLY, false)
    override fun setWifiUpdateOnly(value: Boolean) = edit { putBoolean(Settings.WIFI_UPDATE_ONLY, value) }

    override fun getNotificationPermissionDialogShown(): Boolean = prefs.getBoolean(Settings.NOTIFICATION_PERMISSION_DIALOG_SHOWN, false)
    override fun setNotificationPermissionDialogShown(value: Boolean) = edit { putBoolean(Settings.NOTIFICATION_PERMISSION_DIALOG_SHOWN, value) }

    override fun getAutoRemovingPeriod(): Int = prefs.getInt(Settings.AUTO_REMOVING_PERIOD, 0)
    override fun setAutoRemovingPeriod(value: Int) = edit { putInt(Settings.AUTO_REMOVING_PERIOD, value) }

    override fun getAutoRemovingStatus(): Boolean = prefs.getBoolean(Settings.AUTO_REMOVING_ENABLE, false)
    override fun setAutoRemovingStatus(value: Boolean) = edit { putBoolean(Settings.AUTO_REMOVING_ENABLE, value) }

    override fun isGamesScrollEnabled(): Boolean = prefs.getBoolean(Settings.IS_GAMES_SCROLL_ENABLED, true)
    override fun setGamesScrollEnabled(value: Boolean) = edit { putBoolean(Settings.IS_GAMES_SCROLL_ENABLED, value) }

    /**
     * Like the other String getters with a fallback, a missing key reads as an empty string.
     */
    override fun getAppLoadingLogoAnimation(): String = prefs.getString(Settings.APP_LOADING_LOGO_ANIMATION, null) ?: ""
    override fun setAppLoadingLogoAnimation(value: String) = edit { putString(Settings.APP_LOADING_LOGO_ANIMATION, value) }

    override fun getAppLoadingProgressAnimation(): String = prefs.getString(Settings.APP_LOADING_PROGRESS_ANIMATION, null) ?: ""
    override fun setAppLoadingProgressAnimation(value: String) = edit { putString(Settings.APP_LOADING_PROGRESS_ANIMATION, value) }

    override fun getSavedUserName(): String = prefs.getString(Settings.USER_NAME, null) ?: ""
    override fun setSavedUserName(value: String) = edit { putString(Settings.USER_NAME, value) }

    override fun isUserPolicyDialogShown(): Boolean = prefs.getBoolean(Settings.USER_POLICY_SHOWN, false)
    override fun setUserPolicyDialogShown(value: Boolean) = edit { putBoolean(Settings.USER_POLICY_SHOWN, value) }

    override fun isBiometricsOfferDialogShown(): Boolean = prefs.getBoolean(Settings.BIOMETRICS_OFFER_DIALOG_SHOWN, false)
    override fun setBiometricsOfferDialogShown(value: Boolean) = edit { putBoolean(Settings.BIOMETRICS_OFFER_DIALOG_SHOWN, value) }

    override fun getAreBiometricsEnabled(): Boolean = prefs.getBoolean(Settings.ARE_BIOMETRICS_ENABLED, false)
    override fun setAreBiometricsEnabled(value: Boolean) = edit { putBoolean(Settings.ARE_BIOMETRICS_ENABLED, value) }

    override fun getPreferredWelcomePageTab(): String? = prefs.getString(Settings.PREFERRED_WELCOME_PAGE_TAB, null)
    /**
     * Passing null to a nullable setter removes the key, so its getter returns null again.
     */
    override fun setPreferredWelcomePageTab(value: String?) = edit { putString(Settings.PREFERRED_WELCOME_PAGE_TAB, value) }

    override fun getWelcomePageLastTab(): String = prefs.getString(Settings.WELCOME_PAGE_LAST_TAB, null) ?: ""
    override fun setWelcomePageLastTab(value: String) = edit { putString(Settings.WELCOME_PAGE_LAST_TAB, value) }

    override fun getShowScrollModeTutorial(): Boolean = prefs.getBoolean(Settings.SHOW_SCROLL_MODE_TUTORIAL, true)
    override fun setShowScrollModeTutorial(value: Boolean) = edit { putBoolean(Settings.SHOW_SCROLL_MODE_TUTORIAL, value) }

    /**
     * -1 when unset, so it differs from a stored index 0.
     */
    override fun getScrollModeTutorialLastShownIndex(): Int = prefs.getInt(Settings.SCROLL_MODE_TUTORIAL_LAST_SHOWN_INDEX, -1)
    override fun setScrollModeTutorialLastShownIndex(value: Int) = edit { putInt(Settings.SCROLL_MODE_TUTORIAL_LAST_SHOWN_INDEX, value) }

    override fun isRememberMeEnabled(): Boolean = prefs.getBoolean(Settings.IS_REMEMBER_ME_ENABLED, false)
    override fun setRememberMeEnabled(value: Boolean) = edit { putBoolean(Settings.IS_REMEMBER_ME_ENABLED, value) }

    /**
     * Empty when unset; together with the biometrics user string it decides
     * getHasCredentialsForBiometrics.
     */
    override fun getEncryptedPassword(): String = prefs.getString(Settings.ENCRYPTED_PASSWORD, null) ?: ""
    override fun setEncryptedPassword(value: String) = edit { putString(Settings.ENCRYPTED_PASSWORD, value) }

    override fun getBiometricsUserString(): String = prefs.getString(Settings.BIOMETRICS_USER_STRING, null) ?: ""
    override fun setBiometricsUserString(value: String) = edit { putString(Settings.BIOMETRICS_USER_STRING, value) }

    override fun getCurrentBiometricClass(): Int = prefs.getInt(Settings.CURRENT_BIOMETRIC_CLASS, 0)
    override fun setCurrentBiometricClass(value: Int) = edit { putInt(Settings.CURRENT_BIOMETRIC_CLASS, value) }

    override fun getCurrentClub(): String? = prefs.getString(Settings.LATEST_CHOSEN_CLUB, null)
    override fun setCurrentClub(value: String?) = edit { putString(Settings.LATEST_CHOSEN_CLUB, value) }

    override fun getLastUserZipCode(): String? = prefs.getString(Settings.LATEST_USER_ZIP_CODE, null)
    override fun setLastUserZipCode(value: String?) = edit { putString(Settings.LATEST_USER_ZIP_CODE, value) }

    override fun isGdprVerified(): Boolean = prefs.getBoolean(Settings.GDPR_VERIFIED, false)
    override fun setGdprVerified(value: Boolean) = edit { putBoolean(Settings.GDPR_VERIFIED, value) }

    override fun isQuickGameSwitchingTooltipShown(): Boolean = prefs.getBoolean(Settings.IS_QUICK_GAME_SWITCHING_TOOLTIP_SHOWN, false)
    override fun setQuickGameSwitchingTooltipShown(value: Boolean) = edit { putBoolean(Settings.IS_QUICK_GAME_SWITCHING_TOOLTIP_SHOWN, value) }

    // the offer is due until the player answers it or turns biometrics on in the settings
    override fun getNeedOfferBiometricsLogin(): Boolean = prefs.getBoolean(Settings.SHOW_BIOMETRICS_DIALOG, true)
    override fun setNeedOfferBiometricsLogin(value: Boolean) = edit { putBoolean(Settings.SHOW_BIOMETRICS_DIALOG, value) }

    /**
     * Both timestamps read 0 when never stored.
     */
    override fun getBiometricsReauthenticationTimeInMillis(): Long = prefs.getLong(Settings.BIOMETRICS_REAUTHENTICATION_TIMESTAMP, 0L)
    override fun setBiometricsReauthenticationTimeInMillis(value: Long) = edit { putLong(Settings.BIOMETRICS_REAUTHENTICATION_TIMESTAMP, value) }

    override fun getBiometricsDisabledExpirationTimeInMillis(): Long = prefs.getLong(Settings.BIOMETRICS_DISABLED_EXPIRATION, 0L)
    override fun setBiometricsDisabledExpirationTimeInMillis(value: Long) = edit { putLong(Settings.BIOMETRICS_DISABLED_EXPIRATION, value) }

    override fun getAllowTrackingActivity(): Boolean = prefs.getBoolean(Settings.TRACK_ACTIVITY_CONSENT, false)
    override fun setAllowTrackingActivity(value: Boolean) = edit { putBoolean(Settings.TRACK_ACTIVITY_CONSENT, value) }

    override fun getAllowTrackingActivityConsentDialogShown(): Boolean = prefs.getBoolean(Settings.TRACK_ACTIVITY_CONSENT_DIALOG_SHOWN, false)
    override fun setAllowTrackingActivityConsentDialogShown(value: Boolean) = edit { putBoolean(Settings.TRACK_ACTIVITY_CONSENT_DIALOG_SHOWN, value) }

    override fun getLogin(): String = prefs.getString(Settings.LOGIN, null) ?: ""
    override fun setLogin(value: String) = edit { putString(Settings.LOGIN, value) }

    override fun isServerTimeEnabled(): Boolean = prefs.getBoolean(Settings.IS_SERVER_TIME_ENABLED, false)
    override fun setServerTimeEnabled(value: Boolean) = edit { putBoolean(Settings.IS_SERVER_TIME_ENABLED, value) }

    override fun isFirstSingleAppSelectorShown(): Boolean = prefs.getBoolean(Settings.IS_FIRST_SINGLE_APP_SELECTOR_SHOWN, false)
    override fun setFirstSingleAppSelectorShown(value: Boolean) = edit { putBoolean(Settings.IS_FIRST_SINGLE_APP_SELECTOR_SHOWN, value) }

    /**
     * 0 when never stored.
     */
    override fun getGameLimit(): Int = prefs.getInt(Settings.GAME_LIMIT, 0)
    override fun setGameLimit(value: Int) = edit { putInt(Settings.GAME_LIMIT, value) }

    override fun getCreferer(): String? = prefs.getString(Settings.CREFERER, null)
    override fun setCreferer(value: String?) = edit { putString(Settings.CREFERER, value) }

    override fun getPreferredWelcomePageTabTranslationKey(): String? = prefs.getString(Settings.PREFERRED_WELCOME_PAGE_TAB_TRANSLATION_KEY, null)
    override fun setPreferredWelcomePageTabTranslationKey(value: String?) = edit { putString(Settings.PREFERRED_WELCOME_PAGE_TAB_TRANSLATION_KEY, value) }

    override fun getUserDigitalMembershipCardIssued(): String? = prefs.getString(Settings.USER_DIGITAL_MEMBERSHIP_CARD_ISSUED_KEY, null)
    override fun setUserDigitalMembershipCardIssued(value: String?) = edit { putString(Settings.USER_DIGITAL_MEMBERSHIP_CARD_ISSUED_KEY, value) }

    override fun isAgeVerified(): Boolean = prefs.getBoolean(Settings.AGE_VERIFIED, false)
    override fun setAgeVerified(value: Boolean) = edit { putBoolean(Settings.AGE_VERIFIED, value) }

    override fun isAppConfigureButtonClosed(): Boolean = prefs.getBoolean(Settings.IS_APP_CONFIGURE_BUTTON_CLOSED, false)
    override fun setAppConfigureButtonClosed(value: Boolean) = edit { putBoolean(Settings.IS_APP_CONFIGURE_BUTTON_CLOSED, value) }

    override fun isLicenseeWatermarkEnabled(): Boolean = prefs.getBoolean(Settings.IS_LICENSEE_WATERMARK_ENABLED, false)
    override fun setLicenseeWatermarkEnabled(value: Boolean) = edit { putBoolean(Settings.IS_LICENSEE_WATERMARK_ENABLED, value) }

    override fun getLoginTimer(): String = prefs.getString(Settings.LOGIN_TIMER, null) ?: ""
    override fun setLoginTimer(value: String) = edit { putString(Settings.LOGIN_TIMER, value) }

    /**
     * An empty string when no layout is stored.
     */
    override fun getCurrentLayout(): String = prefs.getString(Settings.CURRENT_LAYOUT, null) ?: ""
    override fun setCurrentLayout(value: String) = edit { putString(Settings.CURRENT_LAYOUT, value) }

    /**
     * Only these two key strings are defined here; all others come from Settings. Renaming any key
     * leaves values saved under the old name unread.
     */
    companion object {
        private const val APP_REGION = "appRegion"
        private const val GENERATED_DEVICE_ID = "generatedDeviceId"
    }
}
