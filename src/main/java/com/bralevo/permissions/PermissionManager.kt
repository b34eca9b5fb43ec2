package com.bralevo.permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Runtime permission requests of the app: one request at a time, an optional announcement alert
 * before the system dialog, and the app settings screen once the system dialog no longer shows.
 */
interface PermissionManager {

    var launcher: ActivityResultLauncher<Array<String>>?
    var settingsLauncher: ActivityResultLauncher<Intent>?

    /** The announcement to show before the pending request; the activity answers through [onAnnouncementResponse]. */
    val permissionAnnouncementFlow: Flow<PermissionExplanations>

    /** The permissions granted while the app was paused (e.g. in the system settings). */
    val somePermissionGrantedInBackground: SharedFlow<Set<String>>

    fun requestPermissions(
        activity: FragmentActivity,
        permission: Array<out String>,
        permissionExplanations: PermissionExplanations?,
        resultBlock: ((Map<String, Boolean>) -> Unit)?
    )

    fun requestPermissions(
        activity: FragmentActivity,
        permissions: Array<out String>,
        explanationText: String?,
        callback: ((Map<String, Boolean>) -> Unit)?
    )

    fun requestPermissions(
        activity: FragmentActivity,
        permission: String,
        message: String?,
        callback: ((Boolean) -> Unit)?
    )

    fun onAnnouncementResponse(activity: FragmentActivity, announcePermissions: Boolean)

    fun onRequestPermissionsResult(permissions: Map<String, Boolean>)

    fun getCopyCurrentRunningPermissions(): List<String>

    fun resetPermissionAnnouncementFlow()

    fun isNeverAskAgainPermissionsFor(context: Activity, vararg permissions: String): Boolean

    fun wasPermissionRequested(vararg permissions: String): Boolean

    fun removeRequestedPermissionsIfDenied(vararg permissions: String)

    fun removeRequestedPermissionsIfAllowed(permissions: Array<out String>)

    fun requiresPermissionsFor(context: Context, vararg permissions: String): Boolean

    fun hasPermissionsFor(context: Context, vararg permissions: String): Boolean

    fun onResume()

    fun onPause()

    /** The names of the service groups (storage, location) that still have a denied permission. */
    fun getDeniedServiceGroupsNameList(): List<String>

    companion object {
        val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val STORAGE_PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val NEARBY_DEVICES = arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
        )

        /** The user's consent to activity tracking: answered in the announcement alert, not by the system. */
        val USER_ACTIVITY_TRACKING = arrayOf("com.bralevo.permission.USER_ACTIVITY_TRACKING")

        /** The runtime (dangerous) permissions that the app's manifest declares. */
        fun getRequestablePermissions(context: Context): List<String> {
            val packageManager = context.packageManager
            val declared = try {
                packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            return declared.orEmpty().filter { permission ->
                try {
                    packageManager.getPermissionInfo(permission, 0).protection == PermissionInfo.PROTECTION_DANGEROUS
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
            }
        }

        fun getNotificationSettingsIntent(context: Context): Intent =
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
