/*
 * Runs runtime permission requests one at a time for the app. A request records its permissions
 * and callback, then either goes straight on or publishes an explanation on a replayed flow and
 * waits for onAnnouncementResponse. That response either launches the system request, launches app
 * settings, or reports a result at once. The denial and immediate branches clear the running state
 * themselves; after a launch, the state stays set until onRequestPermissionsResult is called.
 * Permissions handed to the system are persisted under a settings key, while onPause and onResume
 * compare denied permissions to report grants made while the app was away.
 */
package com.bralevo.middle.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.R
import com.bralevo.permissions.PermissionExplanations
import com.bralevo.permissions.PermissionManager
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.analytics.SimpleTracker
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.utils.logi
import com.bralevo.unified.utils.logw
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class PermissionManagerImpl(
    private val context: Context,
    private val tracker: SimpleTracker,
    private val middleLayer: MiddleLayer
) : PermissionManager {

    companion object {
        /**
         * Settings key for the persisted set of permissions ever passed to the system launcher.
         * Unlike requestedPermissionsSet, it outlives the process.
         */
        private const val REQUESTED_PERMISSIONS_KEY = "requested_runtime_permissions"
    }

    private var currentCallback: ((Map<String, Boolean>) -> Unit)? = null
    /**
     * A non-null value marks a request in flight. It is cleared in onRequestPermissionsResult and
     * in the declined branch of onAnnouncementResponse.
     */
    private var currentRunningPermissions: Array<String>? = null

    override var launcher: ActivityResultLauncher<Array<String>>? = null
    override var settingsLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * replay = 1 lets a collector that subscribes after the emission still receive the pending
     * explanation, until resetPermissionAnnouncementFlow replaces it.
     */
    private val _permissionAnnouncementFlow = MutableSharedFlow<PermissionExplanations>(replay = 1)
    override val permissionAnnouncementFlow: Flow<PermissionExplanations> =
        _permissionAnnouncementFlow.asSharedFlow()

    /**
     * Kept in memory only, and filled on every request, even one whose announcement is declined or
     * never reaches the system dialog.
     */
    private val requestedPermissionsSet = mutableSetOf<String>()

    /**
     * Read again from settings on each access, so it reflects removals made by the
     * removeRequestedPermissions methods.
     */
    private val requestedPermissions: Set<String>
        get() = middleLayer.settings.getCustomStringSet(REQUESTED_PERMISSIONS_KEY).orEmpty()

    private val _somePermissionGrantedInBackground = MutableSharedFlow<Set<String>>()
    override val somePermissionGrantedInBackground: SharedFlow<Set<String>> =
        _somePermissionGrantedInBackground.asSharedFlow()

    /**
     * Starts empty, so an onResume before any onPause emits an empty set.
     */
    private var onPauseDeniedPermissions: Set<String> = mutableSetOf()

    override fun requestPermissions(
        activity: FragmentActivity,
        permissions: Array<out String>,
        explanations: PermissionExplanations?,
        callback: ((Map<String, Boolean>) -> Unit)?
    ) {
        logi { "requestPermissions ${permissions.joinToString()} running:${currentRunningPermissions?.joinToString()}" }
        // A request made while another is running is dropped, and its callback is never invoked.
        if (currentRunningPermissions != null) {
            logw { "requestPermissions currentRunningPermissions running:${currentRunningPermissions?.joinToString()}" }
            return
        }
        currentCallback = callback

        // Spreading the vararg into arrayOf builds a new Array<String> owned by this class.
        currentRunningPermissions = arrayOf(*permissions)
        requestedPermissionsSet.addAll(permissions)

        // A missing or blank message skips the announcement and goes on as if the user had
        // accepted it.
        if (explanations == null || explanations.message.isBlank()) {
            onAnnouncementResponse(activity, true)
        } else {
            _permissionAnnouncementFlow.onNext(explanations)
        }
    }

    override fun requestPermissions(
        activity: FragmentActivity,
        permissions: Array<out String>,
        explanationText: String?,
        callback: ((Map<String, Boolean>) -> Unit)?
    ) {
        // A null text gives null explanations, which the main overload treats as accepted.
        requestPermissions(activity, permissions, explanationText?.let { PermissionExplanations(explanationText) }, callback)
    }

    override fun requestPermissions(
        activity: FragmentActivity,
        permission: String,
        explanationText: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        // Adapts the map result to a single Boolean. For example, {CAMERA:true} gives true, and a
        // missing key gives false.
        val resultCallback: (Map<String, Boolean>) -> Unit = { result -> callback?.invoke(result[permission] ?: false) }
        requestPermissions(activity, arrayOf(permission), explanationText, resultCallback)
    }

    override fun onAnnouncementResponse(activity: FragmentActivity, announcePermissions: Boolean) {
        // Matches only when the running array equals USER_ACTIVITY_TRACKING in content and order.
        val customPermissions = currentRunningPermissions?.takeIf(::isCustom)
        customPermissions?.let {
            // Custom permissions are not requested from the system; the announcement answer is the result.
            onRequestPermissionsResult(customPermissions.associateWith { announcePermissions })
        } ?: run {
            // A declined announcement or a missing launcher falls through to the denial branch,
            // which reports false for every running permission.
            if (announcePermissions && launcher != null) {
                logi { "requestPermissions do ${currentRunningPermissions?.joinToString()}" }
                currentRunningPermissions?.let { permissions ->
                    if (shouldShowRationale(activity, permissions)) {
                        saveRequestedPermissions(permissions)
                        launcher?.launch(permissions)
                    } else {
                        // No rationale, and every permission was launched before, is treated as
                        // permanently denied. A first request also has no rationale, but it is
                        // absent from the persisted set, so it launches and is then saved.
                        if (requestedPermissions.containsAll(permissions.toList())) {
                            // Only the exact LOCATION_PERMISSIONS array yields an intent.
                            // Otherwise, or without a settingsLauncher, the callback gets each
                            // permission's current grant state without showing a dialog.
                            createSettingsIntentForPermissions(activity, *permissions)?.takeIf { settingsLauncher != null }?.let { intent ->
                                settingsLauncher?.launch(intent)
                            } ?: onRequestPermissionsResult(permissions.associateWith { hasPermissionsFor(activity, it) })
                        } else {
                            saveRequestedPermissions(permissions)
                            launcher?.launch(permissions)
                        }
                    }
                }
            } else {
                // With nothing running, the callback receives a single entry whose key is an empty
                // string.
                val callbackResult = currentRunningPermissions?.associateWith { false } ?: mapOf("" to false)
                logi { "onGDPRAnnouncementDenied ${currentRunningPermissions?.joinToString()}" }
                currentCallback?.invoke(callbackResult)
                currentCallback = null
                // Clearing this lets the next requestPermissions call go through.
                currentRunningPermissions = null
            }
        }
    }

    private fun shouldShowRationale(activity: FragmentActivity, permissions: Array<String>) =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    override fun onRequestPermissionsResult(permissions: Map<String, Boolean>) {
        // State is cleared and the callback taken before it is invoked, so the callback runs at
        // most once and may start a new request itself.
        currentRunningPermissions = null
        val runningCallback = currentCallback.also { currentCallback = null }
        logi { "onRequestPermissionsResult ${permissions.entries.joinToString { (k, v) -> "($k:$v)" }} callback:$runningCallback" }
        if (permissions.isNotEmpty()) {
            sendPermissionAnalytics(permissions.keys.toList())
        }
        runningCallback?.invoke(permissions)
    }

    /**
     * Returns a new list, so callers never hold the internal array.
     */
    override fun getCopyCurrentRunningPermissions(): List<String> = currentRunningPermissions?.toList().orEmpty()

    override fun resetPermissionAnnouncementFlow() {
        // The replay cache is cleared first, then an empty explanation is emitted, so late
        // collectors get the empty value instead of a stale one.
        _permissionAnnouncementFlow.resetReplayCache()
        _permissionAnnouncementFlow.onNext(PermissionExplanations.emptyPermissionExplanations)
    }

    /**
     * Returns true if any permission has no rationale due. That also holds for a permission that
     * has never been requested.
     */
    override fun isNeverAskAgainPermissionsFor(
        context: Activity,
        vararg permissions: String
    ): Boolean = permissions.any { !ActivityCompat.shouldShowRequestPermissionRationale(context, it) }

    /**
     * Returns true for an empty argument list, because containsAll of nothing holds.
     */
    override fun wasPermissionRequested(vararg permissions: String): Boolean = requestedPermissionsSet.containsAll(permissions.asList())

    override fun removeRequestedPermissionsIfDenied(vararg permissions: String) {
        // Only denied permissions leave the persisted set. A later request then counts as a first
        // request and launches the dialog instead of settings.
        permissions.forEach { permission ->
            if (!hasPermissionsFor(context, permission)) {
                middleLayer.settings.getCustomStringSet(REQUESTED_PERMISSIONS_KEY).orEmpty().toMutableSet().let { requestedPermissions ->
                    if (requestedPermissions.remove(permission)) {
                        middleLayer.settings.setCustomStringSet(REQUESTED_PERMISSIONS_KEY, requestedPermissions)
                    }
                }
            }
        }
    }

    /**
     * The mirror of the method above: granted permissions are dropped from the persisted set.
     */
    override fun removeRequestedPermissionsIfAllowed(permissions: Array<out String>) {
        permissions.forEach { permission ->
            if (hasPermissionsFor(context, permission)) {
                middleLayer.settings.getCustomStringSet(REQUESTED_PERMISSIONS_KEY).orEmpty().toMutableSet().let { requestedPermissions ->
                    if (requestedPermissions.remove(permission)) {
                        middleLayer.settings.setCustomStringSet(REQUESTED_PERMISSIONS_KEY, requestedPermissions)
                    }
                }
            }
        }
    }

    /**
     * Only permissions in the requestable list count. Anything outside that list yields false even
     * when it is not granted.
     */
    override fun requiresPermissionsFor(context: Context, vararg permissions: String): Boolean {
        val permissionsToRequest = PermissionManager.getRequestablePermissions(context)

        return permissions.any { permission ->
            permissionsToRequest.contains(permission) && !hasPermissionsFor(context, permission)
        }
    }

    /**
     * Returns true for an empty argument list.
     */
    override fun hasPermissionsFor(context: Context, vararg permissions: String): Boolean {
        return permissions.all { permission ->
            PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission)
        }
    }

    override fun onResume() {
        val nowDenied = checkDeniedPermissions().toSet()
        // Permissions denied at pause but not denied now were granted while away. For example,
        // {CAMERA, FINE} minus {FINE} gives {CAMERA}. The result is emitted even when empty.
        val justGranted = onPauseDeniedPermissions - nowDenied
        _somePermissionGrantedInBackground.onNext(justGranted)
    }

    override fun onPause() {
        onPauseDeniedPermissions = checkDeniedPermissions().toSet()
    }

    private fun checkDeniedPermissions(): List<String> {
        val permissionsToRequest = PermissionManager.getRequestablePermissions(context)
        return permissionsToRequest.filter { permission ->
            ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
        }
    }

    override fun getDeniedServiceGroupsNameList(): List<String> {
        // Unmatched permissions are dropped. The sorted set merges duplicates, so denying both
        // location permissions yields one location label.
        return checkDeniedPermissions().mapNotNull { permission ->
            when {
                PermissionManager.STORAGE_PERMISSIONS.contains(permission) -> context.getString(R.string.splash_screen_enable_services_storage)
                PermissionManager.LOCATION_PERMISSIONS.contains(permission) -> context.getString(R.string.splash_screen_enable_services_location)
                else -> null
            }
        }.toSortedSet().toList()
    }

    private fun saveRequestedPermissions(permissions: Array<out String>) {
        // Reads, merges and writes back the whole set, so earlier entries are kept.
        val requestedPermissions = middleLayer.settings.getCustomStringSet(REQUESTED_PERMISSIONS_KEY).orEmpty().toMutableSet()
        requestedPermissions.addAll(permissions)
        middleLayer.settings.setCustomStringSet(REQUESTED_PERMISSIONS_KEY, requestedPermissions)
    }

    private fun sendPermissionAnalytics(permissions: List<String>?) {
        permissions?.let {
            permissions.forEach { permission ->
                if (permission == android.Manifest.permission.ACCESS_COARSE_LOCATION ||
                    permission == android.Manifest.permission.ACCESS_FINE_LOCATION
                ) {
                    if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    ) {
                        tracker.sendEvent(Events.just("location_access_request_deny"))
                    } else {
                        tracker.sendEvent(Events.just("location_access_request_allow"))
                    }
                    // Returns from the whole function, so one result sends at most one location
                    // event.
                    return
                }
            }
        }
    }

    private fun isCustom(permissions: Array<String>): Boolean {
        // Compares elements and order exactly, so a reordered array does not match.
        return permissions.contentEquals(PermissionManager.USER_ACTIVITY_TRACKING)
    }

    private fun createSettingsIntentForPermissions(activity: Activity, vararg permissions: String): Intent? {
        // Only the location set gets the app settings intent. Every other case, POST_NOTIFICATIONS
        // included, returns null.
        return when {
            permissions.contentEquals(PermissionManager.LOCATION_PERMISSIONS) ->
                AndroidUtils.getApplicationSettingsIntent(activity)
            permissions.asList().any { permission ->
                when (permission) {
                    Manifest.permission.POST_NOTIFICATIONS -> true
                    else -> false
                }
            } -> null
            else -> null
        }
    }
}
