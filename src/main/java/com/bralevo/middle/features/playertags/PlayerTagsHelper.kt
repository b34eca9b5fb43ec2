/*
 * Keeps the server's player tags in step with login state and app events, and uses tag changes to
 * drive the deposit-acknowledgment and rate-app dialogs. On each login transition it sends the
 * configured login tags, adding tracking-permission tags when they apply, and on logout it cancels
 * the pending send and remove jobs. Tag lists are built from configured name-to-value maps, and a
 * value may be a placeholder that is resolved when the request is prepared. The host must call
 * onResume and onPause so lastActivity holds the current FragmentActivity. Dialogs and the
 * AppsFlyer UID need it, and a deposit prompt raised with no activity waits for the next onResume.
 */
package com.bralevo.middle.features.playertags

import android.app.Activity
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.appsflyer.AppsFlyerLib
import com.bralevo.core.client.ums.info.PlayerTagData
import com.bralevo.core.client.ums.messages.RemovePlayerTagsErrorResponse
import com.bralevo.core.client.ums.messages.RemovePlayerTagsRequest
import com.bralevo.core.client.ums.messages.RemovePlayerTagsResponse
import com.bralevo.core.client.ums.messages.SetPlayerTagsErrorResponse
import com.bralevo.core.client.ums.messages.SetPlayerTagsRequest
import com.bralevo.core.client.ums.messages.SetPlayerTagsResponse
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.data.Repository
import com.bralevo.middle.network.Network
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.userservice.UserService
import com.bralevo.ums.common.types.authentication.notification.pojo.NotificationPlayerTagChangeInfo
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.ext.toInt
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.model.PlayerTagValue
import com.bralevo.unified.commons.model.TrackUserActivityType
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * userService is used only by the init block to subscribe to its flows, so it is not kept as a
 * property.
 */
class PlayerTagsHelper(
    val repository: Repository,
    val umsService: UmsService,
    userService: UserService,
    private val network: Network,
    val commonDialogs: CommonDialogs,
    private val settings: Settings,
    private val analytics: Analytics
) {

    init {
        // distinctUntilChanged makes the block run once per login or logout transition, not on
        // every user-state emission; flowOn moves only the upstream map onto IO.
        userService.userStateFlow
            .map { it.isLoggedIn }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .onEach {
                try {
                    if (it) {
                        sendTrackUserActivityRequestAllowedAnalyticsEvent()
                        sendTags(
                            tags = if (trackUserActivityRequestAllowed() && sendTrackUserActivityValueChanged()) {
                                prepareTrackUserActivityRequestAllow() + prepareLoginTags()
                            } else
                                prepareLoginTags()
                        )
                        // Checks the tags already held in repository.userInfo, so a confirmation
                        // that was required before this collector started still prompts.
                        checkDepositAcknowledgment()
                    } else {
                        // Stops tag requests started for the previous session.
                        sendTagsJob.cancelSafely()
                        removeTagsJob.cancelSafely()
                    }
                } catch (e: Throwable) {
                    Logger.e(e)
                }
            }
            .onCompletion { }
            .catch { Logger.e(it) }
            .launchIn(ioScopeNonCancelable)

        userService.playerTagsChangeFlow
            .onEach { change ->
                try {
                    // This is the same literal tag and value pair that checkDepositAcknowledgment
                    // looks for.
                    if ("depositThresholdConfirmation" == change.tag && "required" == change.value) {
                        showDepositAcknowledgmentMessage()
                    }
                    // removed is nullable, so only an explicit true counts as a removal. The tag
                    // value is passed on as the timestamp of the last rating request.
                    if (change.tag == repository.configs.licenseeSettings.rateApp.rateAppTag && change.removed != true) {
                        showRateAppDialog(change.value)
                    }
                    if (isPlayerTagEnabled(change)) {
                        // The analytics event name is the tag name itself, and {tag_value} is
                        // filled with the new value.
                        val formattedEventTag = Events.just(change.tag).also {
                            it.withPlaceholder("{tag_value}", change.value)
                        }
                        analytics.sendEvent(formattedEventTag)
                    }
                } catch (e: Throwable) {
                    Logger.e(e)
                }
            }
            .onCompletion { }
            .catch { Logger.e(it) }
            .launchIn(uiScopeNonCancelable)
    }

    /**
     * Formats the current time shifted back by the server offset. toDate adds the offset again, so
     * a string produced here parses back to the current local time at millisecond precision. The
     * lock is needed because the shared SimpleDateFormat is not thread-safe.
     */
    private val formattedServerTime: String
        get() = synchronized(dateFormat) { dateFormat.format(Date(System.currentTimeMillis() - umsService.serverTimeOffsetValue.offsetFromCurrentTimezone)) }

    /**
     * The result is Unit when a matching tag triggers the dialog and null otherwise, and callers
     * ignore it.
     */
    private fun checkDepositAcknowledgment() =
        repository.userInfo
            .playerTags
            ?.tags
            ?.filter { it.name == "depositThresholdConfirmation" && it.value == "required" }
            ?.takeIf { it.isNotEmpty() }
            ?.let { showDepositAcknowledgmentMessage() }

    private fun getPlayerTagData(name: String, type: String, value: String) = PlayerTagData().also {
        it.name = name
        it.type = type
        it.value = value
    }

    /**
     * All three conditions must hold: tracking is enabled, the change is not an explicit removal,
     * and the tag is listed as a trigger.
     */
    fun isPlayerTagEnabled(playerTag: NotificationPlayerTagChangeInfo): Boolean =
        repository.configs.licenseeSettings.enablePlayerTagEventTracking
                && playerTag.removed != true
                && repository.configs.licenseeSettings.playerTagEventTriggers.contains(playerTag.tag)

    /**
     * Entries whose resolved value is null are dropped, for example {arg1} with a null arg1, or
     * {apsflyer_uid} while no activity is resumed. Each configured entry must have a non-null
     * value and type, otherwise !! throws.
     */
    private fun mapToPlayerTagData(map: Map<String, PlayerTagValue>, arg1: String? = null): List<PlayerTagData> =
        map.asSequence().mapNotNull { e ->
            replaceValuePlaceholder(e.value.value!!, arg1)?.let { value ->
                getPlayerTagData(e.key, e.value.type!!, value)
            }
        }.toList()

    /**
     * Set when a deposit prompt is requested and cleared only after the dialog call returns, so a
     * prompt that could not be shown is retried on the next onResume.
     */
    private var needShowDepositThresholdConfirmationDialog = false
    /**
     * Only the most recently launched job is kept here, and logout cancels that one.
     */
    private var sendTagsJob: Job? = null
    private var removeTagsJob: Job? = null
    private var gameBusyJob: Job? = null
    /**
     * Held between onResume and onPause, and null while no activity is in the foreground.
     */
    private var lastActivity: FragmentActivity? = null

    fun onPause() {
        Logger.v()
        lastActivity = null
    }

    fun onResume(activity: Activity) {
        Logger.v()
        // The cast throws ClassCastException for an activity that is not a FragmentActivity.
        lastActivity = activity as FragmentActivity
        shouldShowDepositThresholdConfirmationDialog()
    }

    fun parseToDate(date: String): Date? = toDate(date)

    private fun prepareAppRatingNavigationTags(isAppRatingNavigationOn: Boolean) = mapToPlayerTagData(
        map = repository.configs.licenseeSettings.playerTagsConfig.rateAppRatingStoreNavigation,
        arg1 = isAppRatingNavigationOn.toInt().toString()
    )

    private fun prepareAppRatingTags(appRatingValue: Int) = mapToPlayerTagData(
        map = repository.configs.licenseeSettings.playerTagsConfig.rateAppRating,
        arg1 = appRatingValue.toString()
    )

    private fun prepareDepositAcknowledgmentTags() =
        mapToPlayerTagData(repository.configs.licenseeSettings.playerTagsConfig.depositAcknowledgment)

    private fun prepareLoginTags() =
        mapToPlayerTagData(repository.configs.licenseeSettings.playerTagsConfig.login)

    private fun prepareQualtricsTags(arg1: String?) = mapToPlayerTagData(
        map = repository.configs.licenseeSettings.playerTagsConfig.qualtrics,
        arg1 = arg1
    )

    private fun prepareTrackUserActivityRequestAllow() =
        mapToPlayerTagData(repository.configs.licenseeSettings.playerTagsConfig.trackingActivityRequestTag)

    /**
     * A null tag is passed into the request as is. Any failure other than cancellation is logged
     * and not rethrown.
     */
    fun removePlayerTag(tag: String?) {
        val context = SupervisorJob() + Dispatchers.IO
        removeTagsJob = ioScopeNonCancelable.launch {
            try {
                withContext(context) {
                    network.networkManager.apiCall(
                        RemovePlayerTagsResponse::class.java,
                        RemovePlayerTagsErrorResponse::class.java
                    ) {
                        it.connector.write(RemovePlayerTagsRequest(tag))
                    }
                }
            } catch (e: CancellationException) {
                // Wraps the cancellation with a class name taken from the current thread's stack
                // trace, so the log shows where it happened.
                Logger.e(CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e))
            } catch (e: Throwable) {
                Logger.e(e)
            }
        }
    }

    // Resolves a configured placeholder into the actual tag value; other values are sent as they are
    private fun replaceValuePlaceholder(value: String, arg1: String? = null): String? = when {
        // The result is the formatted server time, an underscore, then arg1. A null arg1 yields
        // the literal text null here, not a dropped tag.
        value == "{server_time}_{arg1}" -> "${formattedServerTime}_$arg1"
        value == "{server_time}" -> formattedServerTime
        value == "{device_os}" -> "Android ${Build.VERSION.RELEASE}"
        // A null arg1 returns null, which makes mapToPlayerTagData skip the entry.
        value == "{arg1}" -> arg1
        value == "{tracking_activity_request_allowed}" -> settings.allowTrackingActivity.toString()
        // Returns null when no activity is resumed, so the tag is omitted.
        value == "{apsflyer_uid}" -> lastActivity?.baseContext?.let { AppsFlyerLib.getInstance().getAppsFlyerUID(it) }
        else -> value
    }

    fun sendAppRatingNavigationTags(isAppRatingNavigationOn: Boolean) {
        sendTags(prepareAppRatingNavigationTags(isAppRatingNavigationOn))
    }

    fun sendAppRatingTags(appRatingValue: Int) {
        sendTags(prepareAppRatingTags(appRatingValue))
    }

    fun sendQualtricsTags(count: String) {
        sendTags(prepareQualtricsTags(count))
    }

    private fun sendTags(tags: List<PlayerTagData>) {
        val context = SupervisorJob() + Dispatchers.IO
        sendTagsJob = ioScopeNonCancelable.launch {
            try {
                withContext(context) {
                    network.networkManager.apiCall(
                        SetPlayerTagsResponse::class.java,
                        SetPlayerTagsErrorResponse::class.java
                    ) {
                        it.connector.write(SetPlayerTagsRequest(tags))
                    }
                }
            } catch (e: CancellationException) {
                Logger.e(CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e))
            } catch (e: Throwable) {
                Logger.e(e)
            }
        }
    }

    fun sendTrackUserActivityRequestAllow() {
        if (trackUserActivityRequestAllowed()) {
            // Cancels the previous send before replacing sendTagsJob with the tracking-tag send.
            sendTagsJob.cancelSafely()
            sendTags(prepareTrackUserActivityRequestAllow())
        }
    }

    private fun sendTrackUserActivityRequestAllowedAnalyticsEvent() {
        if (!trackUserActivityRequestAllowed()) return
        analytics.sendEvent(Events.just("tracking_activity_request_allow"))
    }

    /**
     * Returns false only when the server already holds a tag named like the first configured
     * tracking tag and its value equals the local setting as text. For example, a setting of true
     * and a server value of "true" give false. The return inside also exits the function. It
     * returns true when no tracking tag is configured, the user has no tags, or no tag matches.
     */
    private fun sendTrackUserActivityValueChanged(): Boolean {
        val trackingTags = mapToPlayerTagData(
            map = repository.configs.licenseeSettings.playerTagsConfig.trackingActivityRequestTag
        ).firstOrNull()
        trackingTags
            ?.let { trackingTag ->
                repository.userInfo
                    .playerTags
                    ?.tags
                    ?.firstOrNull { trackingTag.name == it.name }
                    ?.also {
                        return it.value != settings.allowTrackingActivity.toString()
                    }
            }
        return true
    }

    private fun shouldShowDepositThresholdConfirmationDialog() {
        // A fragment under this tag means the dialog is already on screen, so a second copy is not
        // shown.
        val depositAcknowledgmentDialog = lastActivity?.supportFragmentManager?.findFragmentByTag(TAG_DEPOSIT_ACKNOWLEDGMENT_DIALOG)
        if (needShowDepositThresholdConfirmationDialog && depositAcknowledgmentDialog != null) return

        if (needShowDepositThresholdConfirmationDialog) {
            showDepositAcknowledgmentMessage()
        }
    }

    private fun showDepositAcknowledgmentMessage() {
        // The flag is set before checking the activity, so a request made while paused is replayed
        // by onResume.
        needShowDepositThresholdConfirmationDialog = true

        lastActivity?.let {
            val context = SupervisorJob() + Dispatchers.IO
            it.lifecycleScope.launch {
                try {
                    withContext(context) {
                        // The dialog call runs on IO. The flag is cleared and acknowledgment tags
                        // are sent only if the call returns without throwing.
                        commonDialogs.showDepositAcknowledgmentMessage(it, TAG_DEPOSIT_ACKNOWLEDGMENT_DIALOG)
                    }
                    needShowDepositThresholdConfirmationDialog = false
                    sendTags(prepareDepositAcknowledgmentTags())
                } catch (e: CancellationException) {
                    Logger.e(CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e))
                } catch (e: Throwable) {
                    Logger.e(e)
                }
            }
        }
    }

    private fun showRateAppDialog(lastTagTimestamp: String?) {
        // A null timestamp means now, which passes the expiry check whenever the expiry period is
        // not negative. An unparsable string throws, and the playerTagsChangeFlow collector logs
        // it.
        val rateTime = lastTagTimestamp?.let { toDate(it) } ?: Date()
        val timeExpired = TimeUnit.DAYS.toMillis(repository.configs.licenseeSettings.rateApp.tagExpiryPeriodDays.toLong())

        // With a 30-day expiry, a tag from 10 days ago is after the cutoff and the dialog is
        // shown; one from 40 days ago returns early.
        rateTime.after(Date(System.currentTimeMillis() - timeExpired)).let {
            if (!it) return
        }

        lastActivity?.let { activity ->
            gameBusyJob?.cancel()
            gameBusyJob = null
            // The dialog is shown at once when the activity is not a GameWrapper or has no
            // busyManager.
            when ((activity as? GameWrapper)?.busyManager) {
                null -> {
                    commonDialogs.showRateAppDialog(activity)
                }
                else -> {
                    val busyManager = (activity as? GameWrapper)?.busyManager
                    if (busyManager?.isAnyGameBusy() == true) {
                        // Wait until no game is busy before showing the dialog
                        gameBusyJob = busyManager.isAnyGameBusyFlow()
                            .onEach { isBusy ->
                                if (!isBusy) {
                                    commonDialogs.showRateAppDialog(activity)
                                    // Stops collecting after the first non-busy emission, so the
                                    // dialog appears only once.
                                    gameBusyJob?.cancel()
                                    gameBusyJob = null
                                }
                            }
                            .flowOn(Dispatchers.IO)
                            .onEach { }
                            .onCompletion { }
                            .catch { Logger.e(it) }
                            .launchIn(activity.lifecycleScope)
                    } else {
                        commonDialogs.showRateAppDialog(activity)
                    }
                }
            }
        }
    }

    /**
     * ParseException propagates on malformed input. Adding the offset reverses the shift made in
     * formattedServerTime.
     */
    fun toDate(value: String): Date? = synchronized(dateFormat) { dateFormat.parse(value) }?.let {
        Date(it.time + umsService.serverTimeOffsetValue.offsetFromCurrentTimezone)
    }

    /**
     * Tracking tags and events apply only when the request feature is on and tracking is set to
     * depend on user agreement.
     */
    private fun trackUserActivityRequestAllowed() =
        repository.configs.licenseeSettings.trackUserActivityRequestAllow
                && repository.configs.licenseeSettings.trackUserActivity == TrackUserActivityType.ENABLED_IF_USER_AGREE

    private companion object {
        /**
         * One formatter is shared by every instance and guarded by synchronized. It uses the
         * default locale and time zone.
         */
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        val TAG_DEPOSIT_ACKNOWLEDGMENT_DIALOG = "DepositAcknowledgmentDialog"
    }

}
