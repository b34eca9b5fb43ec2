/*
 * Coordinates geolocation compliance checks for a logged-in user. It listens to login state, ACL
 * rule failures, background location-permission grants and GPS provider changes, and turns them
 * into check requests through triggerCheck or checkSilent. Each check's progress is published in
 * the geoCheckState flow, and its collector sends every state to a geoState* handler that blocks
 * or unblocks the games activity, shows or hides the snackbar or error dialog, and notifies
 * listeners. onResume and onPause attach and detach lastActivity, which dialogs and the scheduler
 * depend on, and the scheduler starts a silent check once nextGeolocationCheckTime has passed.
 */
package com.bralevo.middle.features.geolocation

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.Lobby
import com.bralevo.middle.data.Repository
import com.bralevo.middle.userservice.UserService
import com.bralevo.middle.userservice.pas.messages.GeolocationResponseMessage
import com.bralevo.permissions.PermissionManager
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.commons.ext.isGPSEnabled
import com.bralevo.unified.commons.model.geocomply.GeoComplyConfig
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.multiple.MultipleGamesActivity
import com.bralevo.unified.utils.coroutines.cancelChildren
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.flowTimer
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.newUiScope
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import com.bralevo.unified.utils.logd
import com.bralevo.unified.utils.logw
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * Construction has side effects: init starts four flow collectors and registers a GPS broadcast
 * receiver on the given context. permissionManager is used only inside init.
 */
abstract class GeolocationHelperBase(
    protected val userService: UserService,
    private val repository: Repository,
    private val lobby: Lobby,
    permissionManager: PermissionManager,
    private val reconnectionManager: ReconnectionManager,
    private val context: Context,
) : GeolocationHelper {

    /**
     * Set to geolocationConfig.recheckAttempts on each login and lowered by incrementRetryCount.
     */
    override var retryCount: Int = 0
    /**
     * Owns the scheduler job, so cancelChildren in logout, onPause and ipChangedCheck also stops
     * scheduling.
     */
    val uiScope: CoroutineScope = newUiScope
    /**
     * Set from isGeolocationOnLoginEnabled on login and cleared on logout; isEnabled needs both
     * this flag and a logged-in user.
     */
    var isGeolocationEnabled: Boolean = false
    /**
     * Epoch milliseconds compared with System.currentTimeMillis. 0 means no scheduled time:
     * checkGeolocation then forces a non-silent triggerCheck, and onResume neither checks nor
     * schedules. Reset to 0 by logout and by a positive dialog result.
     */
    var nextGeolocationCheckTime: Long = 0L

    /**
     * As a StateFlow it drops a value equal to the current one. For example, emitting
     * Progress(true) twice runs the handler only once, and emitting Idle while already Idle runs
     * nothing.
     */
    protected val geoCheckState = MutableStateFlow<GeoCheckState>(GeoCheckState.Idle)

    /**
     * Null between onPause and onResume; while null, dialogs are not shown and scheduler ticks
     * skip the check.
     */
    var lastActivity: FragmentActivity? = null
    private var scheduleJob: Job? = null
    var errorMessage: String? = null
    private var geoComplyCompleteListener: ((silent: Boolean) -> Unit)? = null
    private var errorDialogShownListener: (() -> Unit)? = null
    override var geolocationCancelled: (() -> Unit)? = null

    /**
     * Records that GPS was switched off while the app was in the background, so onResume can run
     * the deferred silent check. Re-enabling GPS before resuming clears it.
     */
    private var needCheckAfterGPSDisabled = false

    private val gpsLocationListener: GpsLocationReceiver.GpsLocationListener =
        object : GpsLocationReceiver.GpsLocationListener {
            override fun onEnabled() {
                logd("GpsLocationListener - onEnabled")
                needCheckAfterGPSDisabled = false
            }

            // In the foreground, a GPS switch-off starts a silent check at once; in the background
            // the check is deferred to onResume.
            override fun onDisabled() {
                logd("GpsLocationListener - checkGeolocation: onDisabled, isAppBackgrounded: ${lobby.isAppBackgrounded()}")
                if (!lobby.isAppBackgrounded()) {
                    checkSilent(true)
                } else {
                    needCheckAfterGPSDisabled = true
                }
            }
        }

    private var gpsLocationReceiver: GpsLocationReceiver? = null

    /**
     * tryEmit on a MutableStateFlow does not suspend; the new state is handled later by the
     * geoCheckState collector on uiScopeNonCancelable.
     */
    fun updateGeoCheckState(newGeoCheckState: GeoCheckState) {
        geoCheckState.tryEmit(newGeoCheckState)
    }

    sealed class GeoCheckState {
        data class Complete(val isSilent: Boolean, val propertyList: List<GeolocationResponseMessage.Property>) : GeoCheckState()
        data class Error(val error: Throwable) : GeoCheckState()
        data class Progress(val isSilent: Boolean) : GeoCheckState()
        data object Idle : GeoCheckState()
    }

    companion object {
        const val GEOLOCATION_VALIDATED = "GEOLOCATION_VALIDATED"

        /**
         * Joins each error's toString with newlines; an empty list gives an empty message.
         */
        fun transformErrorListToMessage(errors: List<GeolocationResponseMessage.UserError>): String =
            errors.joinToString(separator = "\n")
    }


    /**
     * Reacts only to login transitions because of distinctUntilChanged. Each collector catches
     * exceptions inside its body so one failure does not end the collection.
     */
    init {
        userService.userStateFlow
            .map { it.isLoggedIn }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .onEach { isLoggedIn ->
                try {
                    if (isLoggedIn) {
                        isGeolocationEnabled = isGeolocationOnLoginEnabled()
                        retryCount = geolocationConfig.recheckAttempts
                    } else {
                        logout()
                    }
                } catch (t : Throwable) {
                    logw("userStateFlow exception: $t")
                }
            }
            .onCompletion { "" }
            .catch { logw("error on userStateFlow: $it") }
            .launchIn(uiScopeNonCancelable)

        userService.aclRulesFailed
            .onEach {
                try {
                    logd("aclRulesFailed: $it")
                    // orEmpty treats a null parameter list as empty. A check is forced only when
                    // GEOLOCATION_VALIDATED failed and the config enables ACL checks on the sports
                    // page.
                    if (it.failedAclRuleParameters.orEmpty().contains(GEOLOCATION_VALIDATED) && geolocationConfig.isACLCheckOnSportsPage) {
                        triggerCheck(true, false)
                    }
                } catch (t : Throwable) {
                    logw("aclRulesFailed exception: $t")
                }
            }
            .onCompletion { "" }
            .catch { logw("error on aclRulesFailed: $it") }
            .launchIn(ioScopeNonCancelable)


        permissionManager.somePermissionGrantedInBackground
            .onEach {
                try {
                    logd("somePermissionGrantedInBackground: $it")
                    // The granted set must contain every location permission, so a partial grant
                    // is ignored.
                    if (it.containsAll(PermissionManager.LOCATION_PERMISSIONS.toSet())) {
                        triggerCheck(true, false)
                    }
                } catch (t : Throwable) {
                    logw("somePermissionGrantedInBackground exception: $t")
                }
            }
            .onCompletion { "" }
            .catch { logw("error on somePermissionGrantedInBackground: $it") }
            .launchIn(uiScopeNonCancelable)


        // A StateFlow replays its current value, so the first collection also handles the initial
        // Idle.
        geoCheckState
            .onEach {
                try {
                    handleGeoCheckState(it)
                } catch (t : Throwable) {
                    logw("geoCheckState exception: $t")
                }
            }
            .onCompletion { "" }
            .catch { logw("error on geoCheckState: $it") }
            .launchIn(uiScopeNonCancelable)


        // Uses the constructor context, not an activity, so the receiver does not depend on
        // lastActivity.
        registerGpsLocationReceiver(context)
    }

    override fun showErrorGeolocationDialog(errors: List<GeolocationResponseMessage.UserError>) {
        showErrorGeolocationDialog(message = transformErrorListToMessage(errors))
    }

    fun updateGeoCheckState(throwable: Throwable) {
        updateGeoCheckState(GeoCheckState.Error(throwable))
    }

    override fun showErrorGeolocationDialog(message: String) {
        // errorDialogShownListener fires just before the dialog and only if an activity is
        // attached.
        lastActivity?.let { activity ->
            (activity.supportFragmentManager)?.let {
                errorDialogShownListener?.invoke()
                (lobby.commonDialogs as CommonDialogsImpl).showGeoComplyDialog(message, it)
            }
        }
    }

    private fun handleGeoCheckState(geoCheckState: GeoCheckState) {
        logd("geolocation - newState: $geoCheckState")

        when (geoCheckState) {
            is GeoCheckState.Idle -> geoStateIdle(geoCheckState)
            is GeoCheckState.Progress -> geoStateProgress(geoCheckState)
            is GeoCheckState.Complete -> geoStateCompleted(geoCheckState)
            is GeoCheckState.Error -> geoStateError(geoCheckState)
        }
    }

    /**
     * Only a MultipleGamesActivity can be blocked; other activities and the disabled state are
     * ignored.
     */
    override fun blockUIForGamesActivity(blocked: Boolean) {
        if (isEnabled()) {
            val activity = (lastActivity as? MultipleGamesActivity)
            activity?.blockUI(blocked)
        }
    }

    override fun setErrorDialogShownListener(errorDialogShownListener: (() -> Unit)?) {
        this.errorDialogShownListener = errorDialogShownListener
    }

    override fun setGeoComplyCompleteListener(geoComplyCompleteListener: ((Boolean) -> Unit)?) {
        this.geoComplyCompleteListener = geoComplyCompleteListener
    }

    override fun checkGeolocation(silentCheck: Boolean) {
        // Ignored while a check is in progress. If no time is set, a non-silent check runs
        // whatever silentCheck says. If the time has passed, games activities always get a
        // non-silent check and other activities get checkSilent(silentCheck). A future time does
        // nothing: with nextGeolocationCheckTime 5000 and now 4000, no branch matches.
        if (isEnabled() && getGeoCheckState() !is GeoCheckState.Progress) {
            when {
                nextGeolocationCheckTime == 0L -> {
                    triggerCheck(false, false)
                }
                System.currentTimeMillis() > nextGeolocationCheckTime -> {
                    if (lastActivity is MultipleGamesActivity) {
                        triggerCheck(false, false)
                    } else {
                        checkSilent(silentCheck)
                    }
                }
            }
        }
    }

    fun checkGeolocationOrStartSchedule() {
        // GPS off takes priority over timing; a due time triggers checkGeolocation with its
        // default argument; otherwise the scheduler waits for the remaining time.
        if (!context.isGPSEnabled()) {
            logd("onResume: start a recheck")
            checkGeolocation(true)
        } else if (System.currentTimeMillis() > nextGeolocationCheckTime) {
            logd("onResume: new check time has come, start a check, current time: ${System.currentTimeMillis()}")
            checkGeolocation()
        } else {
            logd("handleGeoCheckState: checkTime has NOT come yet , start a scheduler")
            startSchedule()
        }
    }

    /**
     * The state is reset to Idle before the listener runs, so a check the listener starts is not
     * blocked by the Progress guard.
     */
    override fun geoStateCompleted(state: GeoCheckState.Complete) {
        blockUIForGamesActivity(false)
        if (state.isSilent) {
            (lobby.commonDialogs as CommonDialogsImpl).hideGeoComplySnackbar()
        } else {
            (lobby.commonDialogs as CommonDialogsImpl).showGeoComplySnackbar(lastActivity, false)
        }
        updateGeoCheckState(GeoCheckState.Idle)
        geoComplyCompleteListener?.invoke(state.isSilent)
    }

    override fun geoStateError(state: GeoCheckState.Error) {
        // Stops scheduling and restores the UI first. When enabled, the state stays Error until
        // setDialogResult(true) resets it. An error whose message is exactly "Your session is
        // invalid." logs out instead of showing a dialog, and a null message shows an empty
        // dialog.
        stopSchedule()
        blockUIForGamesActivity(false)
        (lobby.commonDialogs as CommonDialogsImpl).hideGeoComplySnackbar()
        if (!isEnabled()) {
            updateGeoCheckState(GeoCheckState.Idle)
        } else if (state.error.message == "Your session is invalid.") {
            userService.tryLogout()
        } else {
            showErrorGeolocationDialog(state.error.message.orEmpty())
        }
    }

    override fun geoStateIdle(state: GeoCheckState.Idle) {
        blockUIForGamesActivity(false)
    }

    override fun geoStateProgress(state: GeoCheckState.Progress) {
        // A silent check leaves the UI usable and hides the snackbar; a foreground check blocks
        // the games activity and shows the snackbar in progress mode.
        if (state.isSilent) {
            blockUIForGamesActivity(false)
            (lobby.commonDialogs as CommonDialogsImpl).hideGeoComplySnackbar()
        } else {
            blockUIForGamesActivity(true)
            (lobby.commonDialogs as CommonDialogsImpl).showGeoComplySnackbar(lastActivity, true)
        }
    }

    fun getGeoCheckState(): GeoCheckState = geoCheckState.value

    override fun setDialogResult(result: Boolean) {
        // A false result changes nothing: the error message, schedule time and state are kept.
        if (result) {
            errorMessage = null
            nextGeolocationCheckTime = 0L
            updateGeoCheckState(GeoCheckState.Idle)
            geolocationCancelled?.invoke()
        }
    }

    override fun isNextCheckingHasPassedOrInProgressForeground(): Boolean {
        // True when a set check time has passed or a non-silent check is running. With time 0 and
        // no foreground check, it returns false.
        return ((nextGeolocationCheckTime != 0L && System.currentTimeMillis() > nextGeolocationCheckTime) || isGeoComplyInProgressForeground())
    }

    override val geolocationConfig: GeoComplyConfig
        get() = repository.regulationConfig.geoCheckConfig

    // retryCount holds the remaining recheck attempts
    override fun incrementRetryCount() {
        retryCount--
    }

    override fun interruptProgressDialog() {
        (lobby.commonDialogs as CommonDialogsImpl).interruptProgressDialog()
    }

    fun startSchedule() {
        // Cancelling first keeps at most one scheduler job alive.
        stopSchedule()
        if (isEnabled()) {
            // Negative when the check time has already passed.
            val delay = nextGeolocationCheckTime - System.currentTimeMillis()
            logd("time to new scheduler: $delay")
            scheduleJob = flowTimer(delay)
                .flowOn(Dispatchers.IO)
                .flowOn(Dispatchers.IO)
                .onEach {
                    try {
                        logd("geoCheckSchedule onTick - $lastActivity")
                        // Each tick reads lastActivity when it fires, so a tick after onPause does
                        // nothing.
                        lastActivity.let { activity ->
                            if (activity != null) {
                                checkSilent()
                            }
                        }
                    } catch (t: Throwable) {
                        logw("geoCheckSchedule exception: $t")
                    }
                }
                .onCompletion { "" }
                .catch { logw("error on geoCheckSchedule: $it") }
                .launchIn(uiScope)
        }

    }

    fun stopSchedule() {
        // Clearing the reference lets isEnabled-gated callers start a new schedule later.
        scheduleJob?.cancelSafely()
        scheduleJob = null
    }

    override fun logout() {
        stopSchedule()
        interruptProgressDialog()
        isGeolocationEnabled = false
        nextGeolocationCheckTime = 0L
        // Also cancels any other work running in uiScope.
        uiScope.cancelChildren()
    }

    /**
     * Running work in uiScope is cancelled only when the state is Progress. reconnectionManager is
     * told about the IP change whatever the state, as long as geolocation is enabled.
     */
    fun ipChangedCheck() {
        if (isEnabled()) {
            when (getGeoCheckState()) {
                GeoCheckState.Idle, is GeoCheckState.Complete, is GeoCheckState.Error -> {
                }
                is GeoCheckState.Progress -> {
                    uiScope.cancelChildren()
                }
            }
            reconnectionManager.ipChanged()
        }
    }

    override fun onPause() {
        (lobby.commonDialogs as CommonDialogsImpl).hideGeoComplySnackbar()
        lastActivity = null
        stopSchedule()
        uiScope.cancelChildren()
    }

    override fun onResume(activity: Activity) {
        // Throws ClassCastException if the activity is not a FragmentActivity.
        lastActivity = activity as FragmentActivity
        // Re-applies the current state so the new activity gets the right blocking and snackbar.
        handleGeoCheckState(getGeoCheckState())
        if (isEnabled()
            && getGeoCheckState() !is GeoCheckState.Progress
            && !reconnectionManager.needReconnectRelogin()
        ) {
            // Priority order: a pending error message, then a deferred GPS-off check, then the
            // schedule. Nothing runs when the check time is 0 or a reconnect and relogin is
            // needed.
            when {
                errorMessage != null -> {
                    // Cleared before showing, so a stored message is shown only once.
                    val message = errorMessage.toString()
                    errorMessage = null
                    showErrorGeolocationDialog(message)
                }
                needCheckAfterGPSDisabled -> {
                    needCheckAfterGPSDisabled = false
                    checkSilent(true)
                }
                nextGeolocationCheckTime != 0L -> {
                    checkGeolocationOrStartSchedule()
                }
            }
        }
    }

    override fun isGeolocationOnLoginEnabled(): Boolean {
        isGeolocationEnabledInConfigs()
        return false
    }

    fun isEnabled(): Boolean {
        return userService.userState.isLoggedIn && isGeolocationEnabled
    }

    fun isGeoCheckInProgress(): Boolean {
        return getGeoCheckState() is GeoCheckState.Progress
    }

    /**
     * Foreground means a Progress state whose isSilent is false.
     */
    fun isGeoComplyInProgressForeground(): Boolean {
        val progress = getGeoCheckState() as? GeoCheckState.Progress
        return progress != null && !progress.isSilent
    }

    fun registerGpsLocationReceiver(context: Context) {
        // The null check registers the receiver only once, even if this is called again. It
        // listens for location provider changes.
        if (gpsLocationReceiver == null) {
            gpsLocationReceiver = GpsLocationReceiver()
            gpsLocationReceiver?.gpsLocationListener = gpsLocationListener

            val intentFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
            context.registerReceiver(gpsLocationReceiver, intentFilter)
        }
    }
}
