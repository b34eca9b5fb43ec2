/*
 * Runs geolocation checks through the XPoint SDK on top of GeolocationHelperBase. Each check goes
 * through checkForeground: it sets the state to Progress, then validateLoginSession sends either
 * the device location or an SDK JWT to the user service under a timeout, and the state ends as
 * Complete or as an error. A successful reply either schedules the next check from nextCheckIn or
 * starts the SDK session's periodic checker, whose ALLOWED and DENIED results come back in through
 * validateLocation. The session and lastTransactionId are shared across these paths. Errors stop
 * the periodic checker and clear the id; logout also deletes the session.
 */
package com.bralevo.middle.features.geolocation.xpoint

import android.content.Context
import com.bralevo.middle.Lobby
import com.bralevo.middle.data.Repository
import com.bralevo.middle.features.geolocation.GeolocationException
import com.bralevo.middle.features.geolocation.GeolocationHelperBase
import com.bralevo.middle.location.LocationHelper
import com.bralevo.middle.userservice.UserService
import com.bralevo.middle.userservice.pas.messages.GeolocationResponseMessage
import com.bralevo.middle.userservice.pas.messages.getPropertyByKey
import com.bralevo.permissions.PermissionManager
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.multiple.MultipleGamesActivity
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import com.bralevo.utils.decodeSWTTokenGetTransactionId
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import tech.xpoint.sdk.CheckResponseStatus
import tech.xpoint.sdk.CheckResult
import tech.xpoint.sdk.XpointSdk
import tech.xpoint.sdk.XpointSdkExtendedApi

class XPointHelper(userService: UserService,
                   repository: Repository,
                   lobby: Lobby,
                   private val locationHelper: LocationHelper,
                   private val permissionManager: PermissionManager,
                   reconnectionManager: ReconnectionManager,
                   private val context: Context) :
    GeolocationHelperBase(userService, repository, lobby, permissionManager, reconnectionManager, context) {

    /**
     * Created by startXPointSession on the first completed check or when no schedule is returned;
     * stopXPointSession sets it back to null.
     */
    private var session: XpointSdkExtendedApi.Session? = null
    /**
     * Transaction id from the latest server reply, sent with the next validation; cleared on error
     * and logout.
     */
    private var lastTransactionId: String? = null

    init {
        // Every IP change runs ipChangedCheck on the IO scope; errors are caught per emission, so
        // collection continues after a failed check.
        userService.ipChangedFlow
            .onEach {
                try {
                    ipChangedCheck()
                } catch (error: Throwable) {
                }
            }
            .onCompletion {
            }
            .catch {
            }
            .launchIn(ioScopeNonCancelable)
    }

    override fun isGeolocationEnabledInConfigs(): Boolean {
        geolocationConfig
        return false
    }

    override fun triggerCheck(isSilent: Boolean, force: Boolean) {
        validateLocation(isSilent, null)
    }

    override fun checkSilent(isSilent: Boolean) {
        // Runs only when enabled and not already in progress, and either when silent or when the
        // scheduled time is less than 100 ms away or already past. For example,
        // nextGeolocationCheckTime = now + 80 gives 80 < 100 and the check runs, while now + 5000
        // runs only if isSilent.
        if (isEnabled() && geoCheckState !is GeoCheckState.Progress
            && ((nextGeolocationCheckTime != 0L && nextGeolocationCheckTime - System.currentTimeMillis() < 100) || isSilent)) {
            // Clearing the time before launching keeps a second call from firing for the same
            // scheduled slot.
            nextGeolocationCheckTime = 0L

            val ioContext = Dispatchers.IO + SupervisorJob()
            uiScope.launch {
                try {
                    withContext(ioContext) {
                        // Passes isSilent = true whatever the caller gave, with the SDK's latest
                        // JWT as the packet.
                        checkForeground(isSilent = true, geoPacket = getJWTXPoint())
                    }
                } catch (error: Throwable) {
                    // TimeoutCancellationException is a CancellationException, so it is excluded
                    // here and timeouts reach the user-facing branches below.
                    if (error is CancellationException && error !is TimeoutCancellationException) {
                        CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, error)
                    } else {
                        val activity = lastActivity
                        // In the multi-game screen, the screen is closed and the message is kept
                        // in errorMessage instead of being shown in a dialog.
                        if (activity is MultipleGamesActivity) {
                            activity.closeForce()
                            errorMessage = if (error is TimeoutException || error is TimeoutCancellationException) {
                                I18N.get("LOBBY_GEOCOMPLY_TIMEOUT_ERROR")
                            } else {
                                error.message
                            }
                        } else if (error is TimeoutException || error is TimeoutCancellationException) {
                            showErrorGeolocationDialog(I18N.get("LOBBY_GEOCOMPLY_TIMEOUT_ERROR"))
                        } else {

                            nextGeolocationCheckTime = 0L

                            val message = error.message
                            // An error with no message shows no dialog.
                            if (message != null) {
                                showErrorGeolocationDialog(message)
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early when disabled or while a check runs, so overlapping triggers collapse into
     * one. On failure the error state is recorded first and the error is then rethrown to the
     * caller.
     */
    override suspend fun checkForeground(isSilent: Boolean, force: Boolean, geoPacket: String?, once: Boolean) {
        if (!isEnabled()) return
        if (geoCheckState is GeoCheckState.Progress) return
        try {
            updateGeoCheckState(GeoCheckState.Progress(isSilent))
            // timeoutInterval is in seconds: a value of 30 becomes 30000 ms, after which
            // TimeoutCancellationException is thrown.
            val result = withTimeout(TimeUnit.SECONDS.toMillis(geolocationConfig.timeoutInterval)) {
                validateLoginSession(geoPacket, lastTransactionId)
            }
            updateGeoCheckState(GeoCheckState.Complete(isSilent, result))
        } catch (error: Throwable) {
            updateGeoCheckState(error)
            throw error
        }
    }

    override fun geoStateCompleted(state: GeoCheckState.Complete) {

        // The checker is started only once; later completions leave an active checker running.
        if (!isXPointPeriodicCheckerActive()) {
            startXPointSessionPeriodicChecker(state.propertyList)
        }

        super.geoStateCompleted(state)
    }

    override fun geoStateError(state: GeoCheckState.Error) {

        // Only the checker stops here; the session object is kept for reuse.
        stopXPointSessionPeriodicChecker()
        lastTransactionId = null

        super.geoStateError(state)
    }

    override fun logout() {
        super.logout()

        // Deleting the session and returning to Idle means the next login creates a fresh session.
        stopXPointSession()
        lastTransactionId = null
        updateGeoCheckState(GeoCheckState.Idle)
    }

    fun startXPointSession(propertiesList: List<GeolocationResponseMessage.Property>) {
        // Does nothing while a session exists, so the properties are read only when the session is
        // created. A missing clientId or customData becomes an empty string. If the SDK instance
        // is not an XpointSdkExtendedApi, session stays null and later session calls do nothing.
        if (session == null) {
            val clientId = propertiesList.getPropertyByKey("clientId")?.value ?: ""
            val username = userService.getUserState().userId
            val customData = propertiesList.getPropertyByKey("customData")?.value ?: ""

            session = (XpointSdk.getInstance() as? XpointSdkExtendedApi)?.session(clientId, username, null)
            updateXPointSessionCustomData(customData)
        }
    }

    fun stopXPointSession() {
        stopXPointSessionPeriodicChecker()
        session?.deleteSession()
        session = null
    }

    fun startXPointSessionPeriodicChecker(propertiesList: List<GeolocationResponseMessage.Property>) {
        startXPointSession(propertiesList)
        // Each result from the SDK checker is routed to handleXPointResult.
        session?.periodicChecker()?.start {
            handleXPointResult(it)
        }
    }

    fun stopXPointSessionPeriodicChecker() {
        session?.periodicChecker()?.stop()
    }

    fun getJWTXPoint(): String? {
        // Reads the current value of the SDK result flow; this is null while the SDK holds no JWT.
        return XpointSdk.getInstance().checkResultFlow.value.jwt
    }

    fun getJWTXPointTransactionId(): String? {
        return XpointSdk.getInstance().checkResultFlow.value.jwt?.decodeSWTTokenGetTransactionId()
    }

    fun isXPointPeriodicCheckerActive(): Boolean {
        return session?.periodicChecker()?.isActive() == true
    }

    fun updateXPointSessionCustomData(customData: String) {
        session?.customData(customData)
    }

    fun handleXPointResult(result: CheckResult) {
        // DENIED stops the checker before revalidating, while ALLOWED leaves it running. Both
        // revalidate silently with the result's JWT as the packet. Other statuses are ignored.
        when (result.status) {
            CheckResponseStatus.DENIED -> {

                stopXPointSessionPeriodicChecker()
                validateLocation(true, result.jwt)
            }
            CheckResponseStatus.ALLOWED -> {

                validateLocation(true, result.jwt)
            }
            else -> {

            }
        }
    }

    /**
     * Fire-and-forget: the check is launched on the non-cancelable UI scope and runs on IO.
     * Nothing happens without a lastActivity, and errors are caught here rather than passed to the
     * caller.
     */
    fun validateLocation(isSilent: Boolean, geoPacket: String?) {
        val ioContext = Dispatchers.IO + SupervisorJob()
        uiScopeNonCancelable.launch {
            try {
                withContext(ioContext) {
                    lastActivity?.let {

                        checkForeground(isSilent = isSilent, geoPacket = geoPacket)

                    }
                }
            } catch (error: Throwable) {
                if (error is CancellationException) {
                    CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, error)
                }
            }
        }
    }

    /**
     * Requires location permission and throws a localized error without it. When a packet is
     * given, no device location is read and null coordinates are sent.
     */
    private suspend fun validateLoginSession(geoPacket: String?, lastTransactionId: String?): List<GeolocationResponseMessage.Property> {
        if (permissionManager.hasPermissionsFor(context, *PermissionManager.LOCATION_PERMISSIONS)) {

            val location = if (geoPacket != null) {
                null
            } else {
                try {
                    locationHelper.getLocation()
                } catch (error: Exception) {
                    // Any failure to get the location is reported with the same message as a
                    // missing permission.
                    throw Exception(I18N.get("LOBBY_GEOCOMPLY_ALERT_USER_FORBID_GEOLOCATION"))
                }
            }

            val validateLocationMessage = withContext(Dispatchers.IO) {
                userService.sendValidateLocation(
                    location?.longitude,
                    location?.latitude,
                    null,
                    lastTransactionId,
                    geoPacket
                )
            }

            val responseData = validateLocationMessage.xpointData

            // Assigned before the error checks, so an error reply without xpointData sets it to
            // null.
            this.lastTransactionId = responseData?.transactionId

            val propertiesList = responseData?.properties ?: emptyList()

            // A userErrors list becomes a GeolocationException. Missing xpointData, or userErrors
            // without a list, becomes a generic failure message.
            if (validateLocationMessage.userErrors != null || responseData == null) {
                val userError = validateLocationMessage.userErrors
                if (userError != null && userError.list != null) {
                    throw GeolocationException(userError.list)
                }

                throw Exception(I18N.get("LOBBY_GEOLOCATION_ALERT_FAILED_GEOLOCATION"))
            } else {
                val nextCheckIn = responseData.nextCheckIn
                if (nextCheckIn != null && nextCheckIn > 0L) {

                    // nextCheckIn is in milliseconds from now; 60000 schedules the next check one
                    // minute ahead.
                    nextGeolocationCheckTime = System.currentTimeMillis() + nextCheckIn
                    startSchedule()
                } else {

                    // Without a schedule, the SDK checker must supply a JWT. It is polled every
                    // 500 ms until non-blank, then sent as the packet in a nested validation when
                    // this call sent no packet.
                    startXPointSessionPeriodicChecker(propertiesList)

                    delay(500L)

                    // Wait until the periodic checker yields a JWT, then validate again with it
                    var success = false
                    var retryTransactionId = ""
                    // The loop ends only when a non-blank JWT appears or when the withTimeout in
                    // checkForeground cancels one of the delays.
                    while (!success) {
                        val lastResult = session?.periodicChecker()?.lastResult()
                        if (lastResult != null) {
                            retryTransactionId = lastResult.jwt ?: ""
                            success = retryTransactionId.isNotBlank()
                        }

                        if (!success) {
                            delay(500L)
                        }
                    }

                    // The nested call always has a packet, so recursion goes at most one level
                    // deep. Its result is discarded, and this call returns the properties from the
                    // first reply.
                    if (geoPacket == null) validateLoginSession(geoPacket = retryTransactionId, lastTransactionId = this.lastTransactionId)
                }
            }

            return propertiesList
        } else {
            throw Exception(I18N.get("LOBBY_GEOCOMPLY_ALERT_USER_FORBID_GEOLOCATION"))
        }
    }

    override suspend fun reconnectCheck(foreground: Boolean) {
        // Acts only when a check is scheduled. In the foreground it checks immediately with the
        // SDK's JWT; otherwise it defers to the base class's scheduling.
        if (isEnabled() && nextGeolocationCheckTime != 0L) {

            if (foreground) {
                checkForeground(geoPacket = getJWTXPoint())
            } else {
                checkGeolocationOrStartSchedule()
            }
        }
    }
}
