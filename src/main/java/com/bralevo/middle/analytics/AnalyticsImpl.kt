/*
 * Connects the app to a set of analytics trackers built from the licensee SDK configuration and
 * dispatched through one TrackersHub. Events sent while tracking is allowed and the hub is
 * initialized are filled with user, device and environment placeholders on an IO coroutine and
 * then passed to the hub. Otherwise they are buffered in memory and written as a JSON string set
 * into a private preferences file. That set is replayed once initialization finishes or tracking
 * is re-enabled. init must run before events reach any tracker, and dispose returns the object to
 * the buffering state.
 */
package com.bralevo.middle.analytics

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils

import com.bralevo.game.GameManagementImpl
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.analytics.appsflyer.AppsFlyerTracker
import com.bralevo.middle.analytics.elasticsearch.ElasticSearchTracker
import com.bralevo.middle.analytics.gts.GoogleTagManagerTracker
import com.bralevo.middle.analytics.mexos.MexosAppsFlyerTracker
import com.bralevo.middle.analytics.mixpanel.MixPanelTracker
import com.bralevo.middle.analytics.pt.BralevoTracker
import com.bralevo.middle.analytics.vaix.VaixTracker
import com.bralevo.middle.network.DefaultNetworkConfiguration
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.TrackUserActivityType
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.getIoScopeNonCancelable
import com.squareup.moshi.Moshi

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.launch

/**
 * The middle layer supplies the repository, network configuration, HTTP client and user service
 * that the trackers and placeholder values read from.
 */
class AnalyticsImpl(
    private val context: Application,
    private val settings: Settings,
    private var middleLayer: MiddleLayer
) : Analytics {
    /**
     * Updated by tagScreen whenever tracking is allowed, even before initialization.
     */
    override var lastTaggedScreen: AnalyticsEvent? = null
    override val tracker: TrackersHub = TrackersHub()
    /**
     * Replaced by a fresh list on each replay; a copy-on-write list lets the replay loop iterate a
     * snapshot while sendEvent may add to it.
     */
    private var savedEvents: MutableList<AnalyticsEvent> = CopyOnWriteArrayList()
    /**
     * Keyed by event name, so saving the same name again overwrites the earlier time.
     */
    private val eventsStartTime = HashMap<String, Long>()
    /**
     * Starts true and is overwritten by init and setEnabled; when false, sends are buffered or
     * dropped depending on the method.
     */
    private var canTrackUserActivity = true
    /**
     * Stays false until every configured tracker has been added and the hub initialized, so events
     * sent meanwhile are buffered.
     */
    private var isInitialized = false
    /**
     * The same preferences object is handed to BralevoTracker, so both share one file.
     */
    private val mPrefs: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * The flag is stored first because initialize ends by replaying saved events, and that replay
     * checks it.
     */
    override fun init(initialIntent: Intent, canTrackUserActivity: Boolean) {
        this.canTrackUserActivity = canTrackUserActivity
        initialize(initialIntent)
    }

    private fun initialize(intent: Intent) {
        val currentConfig = middleLayer.repository.requireLicenseeSdkConfig()
        // Re-running init rebuilds the tracker list from scratch, and events arriving during the
        // rebuild are buffered.
        tracker.clearTrackers()
        isInitialized = false
        for (config in currentConfig.values) {
            // ElasticSearch, BralevoAnalytics and VAIX must match exactly, including case. The
            // other names ignore case. Names mapped to null, and unknown names, add no tracker.
            val trackerInstance: AbstractTracker? = when {
                MIXPANEL.equals(config.name, true) -> MixPanelTracker(middleLayer, context, config)
                MEXOS_APPSFLYER.equals(config.name, true) -> MexosAppsFlyerTracker(middleLayer, config)
                // Only the AppsFlyer tracker receives the launch intent.
                APPSFLYER.equals(config.name, true) -> AppsFlyerTracker(middleLayer, config, intent)
                OTHER_LEVELS.equals(config.name, true) -> null
                GOOGLE_TAG_MANAGER.equals(config.name, true) -> GoogleTagManagerTracker(config)
                URBAN_AIRSHIP.equals(config.name, true) -> null
                XTREME_PUSH.equals(config.name, true) -> null
                ELASTIC_SEARCH == config.name -> ElasticSearchTracker(config, middleLayer.okHttpClient)
                BRALEVO_ANALYTICS == config.name -> BralevoTracker(config, middleLayer.okHttpClient, mPrefs, middleLayer.userService)
                PENDO_ANALYTICS.equals(config.name, true) -> {
                    null
                }
                META.equals(config.name, true) -> {
                    null
                }
                VAIX == config.name -> VaixTracker(config, middleLayer.okHttpClient)
                else -> null
            }
            trackerInstance?.let {
                tracker.addTracker(trackerInstance)
            }
        }
        // Called once, after all trackers for the current configuration are registered.
        tracker.init(context)
        isInitialized = true
        // Replay comes after the flag is set, so replayed events are dispatched instead of being
        // saved again.
        sendSavedEvents()
    }

    /**
     * Events are buffered when tracking is off or the hub is not ready; otherwise the caller
     * returns before placeholders are filled and the hub is called.
     */
    override fun sendEvent(event: AnalyticsEvent) {
        if (canTrackUserActivity) {
            if (isInitialized) {
                // The very first sign-in is additionally reported as a separate event
                if (event.action.equals("on_sign_in", true)) {
                    // The stored flag defaults to true, so on a fresh install the first on_sign_in
                    // triggers on_first_login once. That extra event goes to the hub directly,
                    // without added placeholders, ahead of the sign-in event.
                    if (settings.getCustomBool(IS_FIRST_LOGIN, true)) {
                        tracker.sendEvent(Events.just("on_first_login"))
                        settings.setCustomValue(IS_FIRST_LOGIN, false)
                    }
                }
                getIoScopeNonCancelable().launch {
                    addNecessaryParams(event)
                    tracker.sendEvent(event)
                }
            } else {
                saveEvent(event)
            }
        } else {
            saveEvent(event)
        }
    }

    /**
     * Each placeholder is filled only when the caller has not already set that key, so
     * caller-provided values always win. For example, an event built with {casino} keeps that
     * value.
     */
    private fun addNecessaryParams(event: AnalyticsEvent) {
        val placeholders = event.placeholders

        if (!placeholders.containsKey("{username}")) {
            val userName = middleLayer.repository.userInfo.loginCredentials.userName
            if (!TextUtils.isEmpty(userName)) {
                event.withPlaceholder("{username}", userName)
            } else {
                event.placeholders -= "{username}"
            }
        }
        if (!placeholders.containsKey("{playMode}")) {
            // Login state here comes from the repository's user info, while {mode} and
            // {login_status} below read the user service state.
            event.withPlaceholder("{playMode}", if (middleLayer.repository.userInfo.isLoggedIn) "real" else "anonymous")
        }
        if (!placeholders.containsKey("{originId}")) {
            event.withPlaceholder("{originId}", middleLayer.repository.configs.licenseeEnvironmentConfig.casinoName)
        }
        if (!placeholders.containsKey("{serial}")) {
            // The cast throws ClassCastException if the network configuration is another type.
            event.withPlaceholder("{serial}", (middleLayer.network.networkConfiguration as DefaultNetworkConfiguration).deviceId)
        }
        if (!placeholders.containsKey("{env}")) {
            event.withPlaceholder(
                "{env}",
                (middleLayer.network.networkConfiguration as DefaultNetworkConfiguration).osName + ";" + Build.VERSION.RELEASE + ";" + AndroidUtils.getDeviceManufacturerAndModel()
            )
        }
        if (!placeholders.containsKey("{clientVersion}")) {
            val aboutInfo = middleLayer.settings.aboutInfo
            event.withPlaceholder("{clientVersion}", aboutInfo?.versionName)
        }
        if (!placeholders.containsKey("{clientSessionId}")) {
            event.withPlaceholder("{clientSessionId}", middleLayer.repository.clientSessionId)
        }
        if (!placeholders.containsKey("{app_version}")) {
            try {
                // If the package lookup throws NameNotFoundException, {app_version} is left unset
                // and the trace printed.
                event.withPlaceholder("{app_version}", getAppVersion(context))
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        // With no address, neither {state} nor {country} is added; each is also skipped when its
        // own field is null.
        val squadProfileInfo = middleLayer.address
        squadProfileInfo?.let { profile ->
            if (!placeholders.containsKey("{state}") && profile.adminArea != null) {
                try {
                    event.withPlaceholder("{state}", profile.adminArea)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
            if (!placeholders.containsKey("{country}") && profile.countryCode != null) {
                try {
                    event.withPlaceholder("{country}", profile.countryCode)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        val regulationName = middleLayer.repository.regulationConfig.type
        if (!placeholders.containsKey("{regulation}")) {
            try {
                event.withPlaceholder("{regulation}", regulationName)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        if (!placeholders.containsKey("{orientation}")) {
            event.withPlaceholder("{orientation}", getDeviceOrientation(context))
        }
        if (!placeholders.containsKey("{network}")) {
            event.withPlaceholder("{network}", AndroidUtils.getNetworkType(context))
        }
        if (!placeholders.containsKey("{device_type}")) {
            event.withPlaceholder("{device_type}", AndroidUtils.getDeviceType())
        }
        if (!placeholders.containsKey("{device_resolution}")) {
            event.withPlaceholder("{device_resolution}", AndroidUtils.getResolution(context))
        }
        if (!placeholders.containsKey("{device_model}")) {
            event.withPlaceholder("{device_model}", Build.MODEL)
        }
        // A blank current country code leaves {country_code} unset.
        if (!placeholders.containsKey("{country_code}") && !middleLayer.repository.currentCountryCode.isBlank()) {
            event.withPlaceholder("{country_code}", middleLayer.repository.currentCountryCode)
        }
        // The downloaded-games count is read only once the game layer reports itself initialized.
        if (!placeholders.containsKey("{installed_games_number}") && middleLayer.gameLayer.isInitialized()) {
            event.withPlaceholder("{installed_games_number}", (middleLayer.gameLayer.gameManagement as GameManagementImpl).downloadedGamesCount.get().toString())
        }
        if (!placeholders.containsKey("{favorites_games_number}")) {
            event.withPlaceholder("{favorites_games_number}", middleLayer.gamesRepository.favoritesCount.toString())
        }
        if (!placeholders.containsKey("{playerid}")) {
            event.withPlaceholder("{playerid}", getPlayerId())
        }
        if (!placeholders.containsKey("{user_id}")) {
            val playerCode = middleLayer.repository.userInfo.playerCode
            // A null player code is reported as the string "undefined".
            event.withPlaceholder("{user_id}", playerCode?.toString() ?: "undefined")
        }
        if (!placeholders.containsKey("{clientPlatform}")) {
            event.withPlaceholder("{clientPlatform}", middleLayer.repository.configs.licenseeEnvironmentConfig.clientPlatform)
        }
        if (!placeholders.containsKey("{casino}")) {
            event.withPlaceholder("{casino}", middleLayer.repository.configs.licenseeEnvironmentConfig.casinoName)
        }
        if (!placeholders.containsKey("{language}")) {
            event.withPlaceholder("{language}", I18N.get().currentLocale)
        }
        if (!placeholders.containsKey("{timeStamp}")) {
            // Time is taken when the IO coroutine runs, not when sendEvent was called.
            event.withPlaceholder("{timeStamp}", System.currentTimeMillis().toString())
        }
        if (!placeholders.containsKey("{mode}")) {
            event.withPlaceholder("{mode}", if (!middleLayer.userService.userState.isLoggedIn) "guest" else "real")
        }
        // Both customer placeholders depend on the hub's user data, which updateCustomerId fills.
        // A customer id of " " passes this check, so {customerID} becomes " " while {userId}
        // becomes "undefined".
        if (!tracker.userData.customerId.isNullOrEmpty()) {
            if (!placeholders.containsKey("{customerID}")) {
                event.withPlaceholder("{customerID}", tracker.userData.customerId)
            }
            if (!placeholders.containsKey("{userId}")) {
                val customerId = tracker.userData.customerId
                event.withPlaceholder("{userId}", if (!customerId.isNullOrBlank()) customerId else "undefined")
            }
        }
        if (!placeholders.containsKey("{custom_field}")) {
            val custom15 = middleLayer.repository.userInfo.playerInfoData?.custom15
            event.withPlaceholder("{custom_field}", if (!custom15.isNullOrBlank()) custom15 else "undefined")
        }
        if (!placeholders.containsKey("{login_status}")) {
            event.withPlaceholder("{login_status}", middleLayer.userService.userState.isLoggedIn.toString())
        }
        if (!placeholders.containsKey("{vip_level}")) {
            val vipLevel = middleLayer.repository.userInfo.playerInfoData?.vipLevel
            event.withPlaceholder("{vip_level}", if (!vipLevel.isNullOrBlank()) vipLevel else "undefined")
        }
    }

    /**
     * Unlike sendEvent, when tracking is off or not initialized the event is kept only if the
     * licensee setting is not DISABLED, and dropped otherwise.
     */
    override fun trySendEvent(event: AnalyticsEvent) {
        if (!isInitialized || !canTrackUserActivity) {
            if (getTrackUserActivityType() != TrackUserActivityType.DISABLED) {
                saveEvent(event)
            }
        } else {
            sendEvent(event)
        }
    }

    private fun getTrackUserActivityType(): TrackUserActivityType {
        return middleLayer.repository.configs.licenseeSettings.trackUserActivity
    }

    /**
     * Only URL ids that map to an event type produce an event; a null url is still passed as the
     * {url} placeholder.
     */
    override fun sendUrlEvent(urlId: String, url: String?) {
        val eventType: String? = eventTypeForUrlId(urlId)
        if (eventType != null) {
            val event = Events.just(eventType)
            event.withPlaceholder("{url}", url)
            sendEvent(event)
        }
    }

    @AnalyticsEvent.AnalyticsEventType
    private fun eventTypeForUrlId(urlId: String): String? {
        UrlType.entries.forEach { urlType ->
            if (urlType.id.equals(urlId, ignoreCase = true)) {
                when (urlType) {
                    UrlType.REGISTRATION -> return "registration_opened"
                    UrlType.DEPOSIT -> return "deposit_opened"
                    UrlType.WITHDRAW -> return "withdraw_opened"
                    UrlType.TRANSACTIONS -> return "transaction_history_opened"
                    UrlType.PROMOTIONS -> return "promotions_opened"
                    else -> {}
                }
            }
        }
        return null
    }

    /**
     * Callers store a start time here and later take it back with removeEventStartTime.
     */
    override fun saveEventStartTime(eventName: String, time: Long) {
        eventsStartTime.put(eventName, time)
    }

    /**
     * Removing also returns the stored time, or null if none was saved for that name.
     */
    override fun removeEventStartTime(eventName: String): Long? {
        return try {
            eventsStartTime.remove(eventName)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Both hub operations below are skipped entirely while tracking is disabled.
     */
    override fun sendPendingEvents() {
        if (!canTrackUserActivity) {
            return
        }
        tracker.sendPendingEvents()
    }

    override fun saveEvents() {
        if (!canTrackUserActivity) {
            return
        }
        tracker.saveEvents()
    }

    // Restores the events persisted while tracking was unavailable and sends them
    private fun sendSavedEvents() {
        if (!canTrackUserActivity) {
            return
        }
        // The in-memory list is replaced before reading storage; events buffered in memory also
        // come back from storage, because saveEvent wrote each of them there.
        val events = CopyOnWriteArrayList<AnalyticsEvent>().also { savedEvents = it }
        try {
            if (mPrefs != null) {
                val moshi = Moshi.Builder().build()
                val jsonAdapter = moshi.adapter(AnalyticsEvent::class.java)
                // If any entry fails to decode, including a null result rejected by !!, nothing is
                // added, the stored set is left in place and only a warning is logged.
                events.addAll(mPrefs.getStringSet(SAVED_EVENTS_KEY, null)?.map { jsonAdapter.fromJson(it)!! }
                    ?: emptySet())
                // The stored set is removed before replay starts.
                mPrefs.edit().remove(SAVED_EVENTS_KEY).apply()
            }
        } catch (e: Exception) {
            Logger.w(e.message)
        }

        if (!savedEvents.isNullOrEmpty()) {
            // A string set keeps no order and merges identical JSON, so replay order can differ
            // from the send order and duplicate events arrive once. Called before initialization,
            // each replayed event goes back through saveEvent and is stored again.
            for (event in savedEvents) {
                sendEvent(event)
            }
        }
        // The in-memory buffer is emptied after replay.
        savedEvents.clear()
    }

    /**
     * With tracking disabled the screen is dropped rather than buffered; a screen buffered before
     * initialization is later replayed through sendEvent, not tagScreen.
     */
    override fun tagScreen(screen: AnalyticsEvent) {
        if (!canTrackUserActivity) {
            return
        }
        lastTaggedScreen = screen
        if (isInitialized) {
            tracker.tagScreen(screen)
        } else {
            saveEvent(screen)
        }
    }

    // Keeps the event in memory and persists all pending events as JSON
    private fun saveEvent(event: AnalyticsEvent) {
        savedEvents.add(event)
        // Writes the union of the stored set and the JSON of every in-memory event. Saving A and
        // then B gives {A}, then {A} plus {A, B}, which is {A, B}.
        mPrefs.edit().putStringSet(SAVED_EVENTS_KEY, (mPrefs.getStringSet(SAVED_EVENTS_KEY, null) ?: emptySet()) + savedEvents.map {
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(AnalyticsEvent::class.java)
            jsonAdapter.toJson(it)
        }.toSet()).apply()
    }

    /**
     * Re-enabling replays whatever storage holds, and disabling erases the preferences file as the
     * comment below explains.
     */
    override fun setEnabled(enabled: Boolean) {
        canTrackUserActivity = enabled
        if (canTrackUserActivity) {
            sendSavedEvents()
        } else {
            // Erases the entire analytics preferences file, not just saved events. BralevoTracker
            // receives the same preferences, so anything it stores there is erased too. The
            // in-memory list is kept.
            mPrefs.edit().apply {
                clear()
                apply()
            }
        }
    }

    /**
     * Stops and removes all trackers; later events are buffered until init runs again.
     */
    fun dispose() {
        tracker.stop()
        tracker.clearTrackers()
        isInitialized = false
    }

    /**
     * Both methods pass straight through to the hub.
     */
    override fun getSpecificDataToInjectToWebView(urlId: String): String {
        return tracker.getSpecificDataToInjectToWebView(urlId)
    }

    override fun replaceUrlParameters(urlId: String, url: String): String {
        return tracker.replaceUrlParameters(urlId, url)
    }

    /**
     * Taken from the user service state and may be null.
     */
    private fun getPlayerId(): String? {
        return middleLayer.userService.userState.userId
    }

    /**
     * Null or empty ids are ignored; otherwise a TrackerData holding only the customer id goes to
     * the hub reached through the middle layer, where addNecessaryParams later reads it.
     */
    override fun updateCustomerId(customerId: String?) {
        if (!customerId.isNullOrEmpty()) {
            middleLayer.analytics.tracker.updateWithTrackerData(TrackerData.Builder().cId(customerId).build())
        }
    }

    companion object {
        /**
         * Keys of the preferences file; the tracker names below are compared against config names
         * in initialize.
         */
        const val SAVED_EVENTS_KEY = "saved_events_key"
        const val PREFS = "analytics_prefs"
        const val IS_FIRST_LOGIN = "first_login"
        const val MIXPANEL = "MixPanel"
        const val MEXOS_APPSFLYER = "Mexos AppsFlyer"
        const val APPSFLYER = "AppsFlyer"

        const val URBAN_AIRSHIP = "UrbanAirship"
        const val XTREME_PUSH = "Xtremepush"

        const val OTHER_LEVELS = "OtherLevels"
        const val PENDO_ANALYTICS = "pendo"
        const val BRALEVO_ANALYTICS = "BralevoAnalytics"
        const val VAIX = "VAIX"
        const val GOOGLE_TAG_MANAGER = "Firebase"
        const val META = "Meta"
        const val CASINO_ANALYTICS = "CasinoAnalytics"
        const val ELASTIC_SEARCH = "ElasticSearch"
        const val BRANCH = "Branch"

        @Throws(PackageManager.NameNotFoundException::class)
        private fun getAppVersion(context: Context): String {
            return String.format(
                "%s.%s",
                context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).versionName.toString(),
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            )
        }

        /**
         * Any value other than landscape, including an undefined orientation, is reported as
         * portrait.
         */
        private fun getDeviceOrientation(context: Context): String {
            val orientation = context.resources.configuration.orientation
            return if (orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"
        }
    }
}
