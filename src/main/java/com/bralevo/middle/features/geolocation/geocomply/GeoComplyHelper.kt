/*
 * Runs location compliance checks through the GeoComply client and reports each outcome through
 * the shared geoCheckState. triggerCheck, checkSilent and reconnectCheck all lead into
 * checkForeground, which marks the state as Progress and checks location permission. It then sends
 * an optional device location to the server. The server's reply decides the next step: it returns
 * errors, returns a time for the next check, or returns a license and transactionId. With a
 * license and transactionId, the GeoComply client is configured and asked for a geopacket, and
 * that geopacket is sent back to the server under the same transactionId. nextGeolocationCheckTime
 * and firstSuccessGeoCheckDone are shared between checks; logout resets the flag and stops the
 * MyIP service, and an IP change reported by that service triggers ipChangedCheck.
 */
package com.bralevo.middle.features.geolocation.geocomply

import android.content.Context
import android.location.Location
import com.geocomply.client.CustomFields
import com.geocomply.client.GeoComplyClient
import com.geocomply.client.GeoComplyClientBluetoothListener
import com.geocomply.client.GeoComplyClientDeviceConfigListener
import com.geocomply.client.GeoComplyClientIpChangeListener
import com.geocomply.client.GeoComplyClientListener
import com.geocomply.client.IGeoComplyClient
import com.google.gson.Gson
import com.bralevo.middle.Lobby
import com.bralevo.middle.data.Repository
import com.bralevo.middle.features.geolocation.GeolocationException
import com.bralevo.middle.features.geolocation.GeolocationHelperBase
import com.bralevo.middle.features.geolocation.GeolocationHelperBase.GeoCheckState
import com.bralevo.middle.location.LocationHelper
import com.bralevo.middle.userservice.UserService
import com.bralevo.permissions.PermissionManager
import com.bralevo.unified.commons.ReconnectionManager
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.multiple.MultipleGamesActivity
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.resumeIfActive
import com.bralevo.unified.utils.coroutines.resumeWithExceptionIfActive
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Passes the common dependencies to the base class; locationHelper, permissionManager and context
 * are also kept as properties because the check flow below uses them directly.
 */
class GeoComplyHelper(
    userService: UserService,
    repository: Repository,
    lobby: Lobby,
    val locationHelper: LocationHelper,
    val permissionManager: PermissionManager,
    reconnectionManager: ReconnectionManager,
    val context: Context
) : GeolocationHelperBase(
    userService, repository, lobby, permissionManager, reconnectionManager, context
) {

    /**
     * GEO_IP_DETECT is the custom-field key and GC_IP_CHANGE_DETECT its value, put on the client
     * when a check is made with geoIpDetect set. GEOLOCATION_IN_PROGRESS is matched against an
     * exception message in checkSilent so that such failures end quietly.
     */
    companion object {
        const val GC_IP_CHANGE_DETECT = "gc_ip_change_detect"
        const val GEO_IP_DETECT = "geo_ip_detect"
        const val GEOLOCATION_IN_PROGRESS = "Geolocation in progress"
    }

    // The GeoComply MyIP service is started only once, on the first geolocation request
    var firstSuccessGeoCheckDone = false

    override fun isGeolocationEnabledInConfigs(): Boolean {
        geolocationConfig
        return false
    }

    /**
     * Moves to the IO dispatcher and does nothing while lastActivity is null. A trigger that comes
     * from the SDK passes justSendEmptyRequest, so no device location is read and the server gets
     * null coordinates. Any exception here is only logged.
     */
    override fun triggerCheck(isSilent: Boolean, fromSdk: Boolean) {
        Logger.v("GeoComplyHelper triggerCheck: isSilent=$isSilent")
        uiScopeNonCancelable.launch(EmptyCoroutineContext) {
            try {
                withContext(Dispatchers.IO + SupervisorJob()) {
                    if (lastActivity == null) return@withContext null
                    checkForeground(isSilent, justSendEmptyRequest = fromSdk)
                }
            } catch (e: Throwable) {
                // Cancellation is wrapped with the class name taken from stack frame 2, so the log
                // shows where the cancellation was caught.
                if (e is CancellationException) {
                    Logger.d(
                        CancellationException(
                            "Cancellation of ${Thread.currentThread().stackTrace[2].className}",
                            e
                        )
                    )
                } else {
                    Logger.d(e)
                }
            }
        }
    }

    /**
     * Returns as soon as the inner coroutine is launched, and the real work runs in
     * uiScopeNonCancelable. The result therefore reaches the rest of the app only through
     * updateGeoCheckState, not through this call returning or throwing.
     */
    override suspend fun checkForeground(
        isSilent: Boolean,
        geoIpDetect: Boolean,
        reason: String?,
        justSendEmptyRequest: Boolean
    ) {
        // Both values are used only for the log line; the guard below evaluates the same
        // conditions again.
        val isEntryToGeoLocationEnabled = isEnabled()
        val isSendingRequest = geoCheckState is GeoCheckState.Progress
        Logger.v("GeoComplyHelper triggerCheck: isEnabled=$isEntryToGeoLocationEnabled, canSend=$isSendingRequest")

        // Progress is set before the launch, so a second call made while a check is running passes
        // this guard as false and does nothing.
        if (isEnabled() && geoCheckState !is GeoCheckState.Progress) {
            updateGeoCheckState(GeoCheckState.Progress(isSilent))

            uiScopeNonCancelable.launch(EmptyCoroutineContext) {
                try {
                    withContext(context = EmptyCoroutineContext) {
                        // The whole flow, including the wait for SDK callbacks, is bounded by
                        // timeoutInterval seconds; for example, 30 becomes 30000 ms. When the time
                        // runs out, withTimeout throws, and the outer catch reports the error.
                        withTimeout(
                            timeMillis = TimeUnit.SECONDS.toMillis(
                                geolocationConfig.timeoutInterval
                            )
                        ) {
                            // Location permissions must be granted before any request
                            if (!permissionManager.hasPermissionsFor(context, *PermissionManager.LOCATION_PERMISSIONS)) {
                                val e = Exception(I18N.get("LOBBY_GEOCOMPLY_ALERT_USER_FORBID_GEOLOCATION"))
                                updateGeoCheckState(e)
                                throw e
                            }

                            // The location stays null when justSendEmptyRequest is true, so
                            // longitude and latitude are sent as null.
                            var location: Location? = null
                            if (!justSendEmptyRequest) {
                                // Any failure to read the location is replaced by the same message
                                // used for missing permission, and that message is what the user
                                // sees.
                                try {
                                    location = locationHelper.getLocation()
                                } catch (e: Exception) {
                                    val eLocation =
                                        Exception(I18N.get("LOBBY_GEOCOMPLY_ALERT_USER_FORBID_GEOLOCATION"))
                                    updateGeoCheckState(eLocation)
                                    throw eLocation
                                }
                            }

                            // First server request; its response picks one of the three branches
                            // below.
                            val response = withContext(Dispatchers.IO) {
                                userService.sendValidateLocation(
                                    location?.longitude,
                                    location?.latitude
                                )
                            }

                            val geoComplyData = response.geoComplyData
                            Logger.v("userService.sendValidateLocation:${response.userErrors}")

                            // Errors that carry a list fail the check with a GeolocationException.
                            // No errors and no data counts as a complete check, and so do errors
                            // whose list is null.
                            if (response.userErrors != null || geoComplyData == null) {
                                if (response.userErrors != null && response.userErrors.list != null) {
                                    val e = GeolocationException(response.userErrors.list)
                                    updateGeoCheckState(
                                        e
                                    )
                                    throw e
                                } else {
                                    updateGeoCheckState(GeoCheckState.Complete(isSilent, emptyList()))
                                }
                            } else if (geoComplyData.nextCheckIn != null && geoComplyData.nextCheckIn > 0) {
                                nextGeolocationCheckTime = System.currentTimeMillis() + geoComplyData.nextCheckIn
                                startSchedule()
                                updateGeoCheckState(GeoCheckState.Complete(isSilent, emptyList()))
                            } else {
                                // In this branch the server wants a fresh GeoComply reading. The
                                // coroutine stays suspended until a listener below resumes or
                                // fails the continuation, or until the timeout cancels it.
                                suspendCancellableCoroutine<Boolean> { continuation ->
                                    val instance: GeoComplyClient = GeoComplyClient.getInstance(context)
                                    instance.setEventListener(object : GeoComplyClientListener {
                                        override fun onGeolocationAvailable(geopacket: String?) {
                                            // The SDK calls back outside the coroutine, so a
                                            // geopacket that arrives after the timeout or after
                                            // cancellation is dropped here.
                                            if (!this@withTimeout.coroutineContext.isActive) return

                                            Logger.d("onGeolocationAvailable: $geopacket")

                                            // Sends the geopacket with the transactionId from the
                                            // first response, which ties the two requests
                                            // together. A null geopacket throws at the !! and is
                                            // reported through the catch below.
                                            uiScopeNonCancelable.launch(EmptyCoroutineContext) {
                                                try {
                                                    val response = withContext(context = Dispatchers.IO + SupervisorJob()) {
                                                        userService.sendValidateLocation(
                                                            null,
                                                            null,
                                                            null,
                                                            geoComplyData.transactionId,
                                                            geopacket!!
                                                        )
                                                    }
                                                    // Only a non-empty error list fails the check; an
                                                    // empty list falls through to the success path.
                                                    response.userErrors?.let {
                                                        if (it.list.isNotEmpty()) {
                                                            continuation.resumeWithExceptionIfActive(
                                                                GeolocationException(
                                                                    it.list
                                                                )
                                                            )
                                                            return@launch
                                                        }
                                                    }
                                                    // Success needs both geoComplyData and nextCheckIn
                                                    // in the reply. If either is null, the !! throws and
                                                    // the catch fails the continuation. The Boolean
                                                    // passed to resumeIfActive is not read by the
                                                    // caller; resuming only ends the suspension.
                                                    Logger.v("userService.sendValidateLocation:${response.geoComplyData!!}")
                                                    val geoComplyData = response.geoComplyData!!
                                                    nextGeolocationCheckTime =
                                                        System.currentTimeMillis() + geoComplyData.nextCheckIn!!
                                                    startSchedule()

                                                    continuation.resumeIfActive(isSilent)
                                                } catch (e: Throwable) {
                                                    // Wraps cancellation the same way as the outer
                                                    // handler before failing the continuation.
                                                    val throwable = if (e is CancellationException) {
                                                        CancellationException(
                                                            "Cancellation of ${Thread.currentThread().stackTrace[2].className}",
                                                            e
                                                        )
                                                    } else {
                                                        e
                                                    }
                                                    continuation.resumeWithExceptionIfActive(throwable)
                                                }
                                            }
                                        }

                                        // Reports the SDK error code to the server first, so the
                                        // server's reply decides the next step.
                                        override fun onGeolocationFailed(
                                            error: com.geocomply.client.Error,
                                            s: String?
                                        ) {
                                            uiScopeNonCancelable.launch(EmptyCoroutineContext) {
                                                try {
                                                    val response = withContext(context = Dispatchers.IO + SupervisorJob()) {
                                                        userService.sendValidateLocation(
                                                            null,
                                                            null,
                                                            error.code
                                                        )
                                                    }
                                                    // For code 608, the license from this reply is
                                                    // applied and geolocation is requested again,
                                                    // without resuming the continuation. The retry's
                                                    // result then arrives through these same listeners
                                                    // and stays within the original timeout.
                                                    if (error.code == 608) {
                                                        val license = response.geoComplyData?.license
                                                        instance.setLicense(license)
                                                        instance.requestGeolocation()
                                                    } else {
                                                        // Any other code fails the check with the server's
                                                        // error list, or with an empty list when the reply
                                                        // has none.
                                                        val list = response.userErrors?.list ?: emptyList()
                                                        continuation.resumeWithExceptionIfActive(GeolocationException(list))
                                                    }
                                                } catch (e: Throwable) {
                                                    val throwable = if (e is CancellationException) {
                                                        CancellationException(
                                                            "Cancellation of ${Thread.currentThread().stackTrace[2].className}",
                                                            e
                                                        )
                                                    } else {
                                                        e
                                                    }
                                                    continuation.resumeWithExceptionIfActive(throwable)
                                                }
                                            }
                                        }
                                    })

                                    // If location services are off, the check fails with the
                                    // forbid-geolocation message, and true is returned to the
                                    // client.
                                    instance.setDeviceConfigEventListener(object :
                                        GeoComplyClientDeviceConfigListener {
                                        override fun onLocationServicesDisabled(set: Set<IGeoComplyClient.LocationServiceType?>?): Boolean {
                                            val exception =
                                                Exception(I18N.get("LOBBY_GEOCOMPLY_ALERT_USER_FORBID_GEOLOCATION"))
                                            continuation.resumeWithExceptionIfActive(exception)
                                            return true
                                        }
                                    })

                                    // The Bluetooth listener is set only when the config flag is
                                    // on. Then both Bluetooth being disabled and the Bluetooth
                                    // permission not being granted fail the check, each with its
                                    // own message.
                                    if (geolocationConfig.showBluetoothWarining) {
                                        instance.setBluetoothListener(object :
                                            GeoComplyClientBluetoothListener {
                                            override fun onBluetoothDisable(s: String?) {
                                                val exception = Exception(
                                                    I18N.get("LOBBY_GEOCOMPLY_ALERT_USER_BLUETOOTH_DISABLED")
                                                )
                                                continuation.resumeWithExceptionIfActive(exception)
                                            }

                                            override fun onBluetoothPermissionNotGranted(s: String?) {
                                                val exception =
                                                    Exception(
                                                        I18N.get(
                                                            "LOBBY_GEOCOMPLY_ALERT_USER_BLUETOOTH_PERMISSION_NOT_GRANTED"
                                                        )
                                                    )
                                                continuation.resumeWithExceptionIfActive(exception)
                                            }
                                        })
                                    }

                                    // The client is given the user id, the license from the first
                                    // response, a fixed reason and the transactionId before the
                                    // request. The !! on transactionId throws if the server sent
                                    // none, which fails the check.
                                    instance.setUserId(userService.userState.userId)
                                    instance.setLicense(geoComplyData.license)
                                    instance.setGeolocationReason("regulationRequiredCheck")
                                    val customFields: CustomFields = instance.customFields
                                    customFields.put("transactionId", geoComplyData.transactionId!!)
                                    // The key is removed when geoIpDetect is false, so a value put
                                    // by an earlier request does not stay on the client that
                                    // getInstance returns.
                                    if (geoIpDetect) {
                                        instance.customFields.put(GEO_IP_DETECT, GC_IP_CHANGE_DETECT)
                                    } else {
                                        instance.customFields.remove(GEO_IP_DETECT)
                                    }
                                    // Config parameters are put after the fixed fields, so an
                                    // entry with the same key is the last one put.
                                    geolocationConfig.geoComplyCustomParameters?.entries?.forEach { entry ->
                                        instance.customFields.put(entry.key, entry.value)
                                    }
                                    Logger.d("instance.requestGeolocation: ${Gson().toJson(instance.customFields)}")
                                    // The MyIP service is started right after the request, not
                                    // after it succeeds; the guard inside
                                    // startGeoComplyMyIpService limits it to one start.
                                    instance.requestGeolocation()
                                    startGeoComplyMyIpService()
                                }
                            }
                        }
                    }

                    // Reached when the timed block finishes: an error-free server reply, a
                    // scheduled next check, or a resumed continuation. Complete is set again even
                    // where a branch has already set it.
                    Logger.d("checkForeground: success")
                    updateGeoCheckState(GeoCheckState.Complete(isSilent, emptyList()))
                } catch (e: Throwable) {
                    // Every failure ends up here: missing permission, location errors, server
                    // errors, SDK errors and timeouts. Each is stored through updateGeoCheckState,
                    // with cancellation wrapped as above.
                    val throwable = if (e is CancellationException) {
                        CancellationException(
                            "Cancellation of ${Thread.currentThread().stackTrace[2].className}",
                            e
                        )
                    } else {
                        e
                    }
                    Logger.d("checkForeground: failed", throwable)
                    updateGeoCheckState(
                        throwable
                    )
                }
            }
        }
    }

    /**
     * Runs a check when the scheduled time is near or a silent check is asked for. For example,
     * with the next check at now+50 ms, 50 < 100 counts as near, and a time already past gives a
     * negative difference, which also counts. A value of 0 means nothing is scheduled.
     */
    override fun checkSilent(silent: Boolean) {
        Logger.v("GeoComplyHelper checkSilent: silent=$silent")
        if (isEnabled() && geoCheckState !is GeoCheckState.Progress) {
            val nextGeolocationCheck = nextGeolocationCheckTime
            // A scheduled check due within 100 ms is run right away
            val isNear = nextGeolocationCheck != 0L && nextGeolocationCheck - System.currentTimeMillis() < 100L
            if (isNear || silent) {
                // The schedule is cleared before the launch, so a repeated call does not find the
                // same due time again.
                nextGeolocationCheckTime = 0L
                uiScope.launch(EmptyCoroutineContext) {
                    try {
                        withContext(Dispatchers.IO + SupervisorJob()) {
                            // The check is always run with isSilent true, whatever silent was
                            // passed in.
                            checkForeground(true)
                        }
                        Logger.d("GeoComplyHelper geolocation success")
                    } catch (e: Throwable) {
                        when (e) {
                            is CancellationException -> {
                                Logger.d(CancellationException(
                                    "Cancellation of ${Thread.currentThread().stackTrace[2].className}",
                                    e
                                ))
                            }
                            else -> {
                                Logger.d("GeoComplyHelper geolocation done with exception: ${e.message}")
                                // A failure whose message equals GEOLOCATION_IN_PROGRESS ends
                                // without closing anything or showing a dialog.
                                if(e.message == GEOLOCATION_IN_PROGRESS)
                                    return@launch
                                val activity = lastActivity
                                // In MultipleGamesActivity, the activity is force-closed and the
                                // message is stored in errorMessage instead of being shown; a
                                // GeolocationException's list is first turned into one message.
                                // Any other activity shows a dialog.
                                if (activity is MultipleGamesActivity) {
                                    activity.closeForce()
                                    errorMessage = when (e) {
                                        is GeolocationException -> transformErrorListToMessage(e.errors)
                                        is TimeoutException -> I18N.get("LOBBY_GEOCOMPLY_TIMEOUT_ERROR")
                                        else -> e.message
                                    }
                                } else {
                                    when (e) {
                                        is GeolocationException -> showErrorGeolocationDialog(e.errors)
                                        is TimeoutException -> I18N.get("LOBBY_GEOCOMPLY_TIMEOUT_ERROR")
                                        else -> {
                                            // For errors that are neither GeolocationException nor
                                            // TimeoutException, the schedule is cleared before the
                                            // message is shown, and no dialog appears when the
                                            // message is null.
                                            nextGeolocationCheckTime = 0L
                                            e.message?.let { showErrorGeolocationDialog(it) }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clearing the flag lets the first check of the next session start the MyIP service again; the
     * service is stopped here.
     */
    override fun logout() {
        super.logout()
        firstSuccessGeoCheckDone = false
        GeoComplyClient.getInstance(context).stopMyIpService()
    }

    /**
     * Acts only when a check has already been scheduled, since a nextGeolocationCheckTime of 0
     * means none has. The silent path checks at once with geoIpDetect set, so the request carries
     * the IP-detect custom field; the other path leaves the decision to
     * checkGeolocationOrStartSchedule.
     */
    override suspend fun reconnectCheck(silent: Boolean) {
        if (isEnabled() && nextGeolocationCheckTime != 0L) {
            Logger.v("reconnectCheck")
            if (silent) {
                try {
                    checkForeground(geoIpDetect = true)
                } catch (e: Exception) {
                    updateGeoCheckState(e)
                    throw e
                }
            } else {
                checkGeolocationOrStartSchedule()
            }
        }
    }

    /**
     * Starts the service at most once until logout: only when the flag is false and the client
     * reports no running service. The flag is set before the start, so a failed start is not
     * retried. A success is acknowledged to the client and then triggers ipChangedCheck; a failure
     * is only logged.
     */
    fun startGeoComplyMyIpService() {
        val instance = GeoComplyClient.getInstance(context)

        Logger.v(instance.isMyIpServiceRunning.toString() + "")

        if (!firstSuccessGeoCheckDone && !instance.isMyIpServiceRunning) {
            Logger.d("GeoComplyHelper.startGeoComplyMyIpService")
            firstSuccessGeoCheckDone = true
            instance.startMyIpService(object : GeoComplyClientIpChangeListener {
                override fun onMyIpFailure(code: Int, message: String?, time: Long) {
                    Logger.d("GeoComplyHelper.startGeoComplyMyIpService.onMyIpFailure")
                }

                override fun onMyIpSuccess(ip: String?) {
                    Logger.d("GeoComplyHelper.startGeoComplyMyIpService.onMyIpSuccess")
                    GeoComplyClient.getInstance(context).ackMyIpSuccess()
                    ipChangedCheck()
                }
            })
        }
    }
}
