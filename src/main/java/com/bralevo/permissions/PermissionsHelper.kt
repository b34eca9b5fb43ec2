/*
 * Runs the lobby's startup permission prompts as a chain in a fixed order: tracking consent, then
 * notifications, then location. requestPermissions picks the first step whose shown-flag in
 * middleLayer.settings is still false and whose config applies. Each step's answer sets that flag
 * and calls requestPermissions again, so the chain moves forward one step per answer. Before
 * Android 13 the notification step is an alert, and its button click comes back through
 * onAlertButtonClicked, which resumes the chain.
 */
package com.bralevo.permissions

import android.Manifest
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.IMiddleLayer
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.MainActivity
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.TrackUserActivityType
import com.bralevo.unified.dialogs.alert.Alert

class PermissionsHelper(
    private val activity: MainActivity,
    private val middleLayer: IMiddleLayer
) {

    /**
     * The results map is not read; control simply goes back to requestPermissions to evaluate the
     * next step.
     */
    private fun requestPermissionsAfterResult(results: Map<String, Boolean>) = requestPermissions()

    /**
     * method for starting requested permissions that we need
     */
    fun requestPermissions() {
        // requests are made in turn: tracking consent, notifications, location

        if (
            !middleLayer.settings.allowTrackingActivityConsentDialogShown &&
            middleLayer.repository.configs.licenseeSettings.trackUserActivity == TrackUserActivityType.ENABLED_IF_USER_AGREE
        ) {
            //Ask for tracking user activity

            middleLayer.permissionManager.requestPermissions(
                activity = activity,
                permission = PermissionManager.USER_ACTIVITY_TRACKING,
                permissionExplanations = PermissionExplanations(
                    title = I18N.get("LOBBY_ALERT_TRACKING_ACTIVITY_CONSENT_DESCRIPTION"),
                    message = I18N.get("LOBBY_ALERT_TRACKING_ACTIVITY_CONSENT_APP_NAME_PLACEHOLDER"),
                    positiveButtonText = I18N.get("LOBBY_ALERT_ALLOW"),
                    negativeButtonText = I18N.get("LOBBY_ALERT_TRACKING_ACTIVITY_CONSENT_DENY")
                ),
                resultBlock = {
                    middleLayer.settings.allowTrackingActivityConsentDialogShown = true
                    val allow = it.toList().first().second
                    middleLayer.analytics.setEnabled(allow)
                    middleLayer.settings.setAllowTrackingActivity(allow)
                    requestPermissions()
                }
            )
        } else if (!middleLayer.settings.notificationPermissionDialogShown && middleLayer.repository.sdkConfig?.values?.any { it.requiresPushPermission } == true) {
            // Reached only when the tracking step is done or does not apply, the notification
            // dialog was never shown, and at least one sdkConfig value requires push permission; a
            // null sdkConfig makes the `== true` test false, so this step is skipped.
            showNotificationPermissionDialog()
        } else {
            // The geolocation config check runs only when the nearby-devices popup is enabled in
            // the licensee settings.
            if (middleLayer.repository.configs.licenseeSettings.isPopupNearbyDevicesEnabled) {
                middleLayer.geoLocationHelper.isGeolocationEnabledInConfigs()
            }
            // Location is asked for only if these permissions are needed on this device, were
            // never requested before, and are not already granted; all three must hold.
            if (
                middleLayer.permissionManager.requiresPermissionsFor(
                    activity,
                    *PermissionManager.LOCATION_PERMISSIONS
                )
                && !middleLayer.permissionManager.wasPermissionRequested(*PermissionManager.LOCATION_PERMISSIONS)
                && !middleLayer.permissionManager.hasPermissionsFor(
                    activity,
                    *PermissionManager.LOCATION_PERMISSIONS
                )
            )

            {
                // Request location permission if it needed
                middleLayer.permissionManager.requestPermissions(
                    activity,
                    PermissionManager.LOCATION_PERMISSIONS,
                    I18N.get("LOBBY_LOCATION_INITIAL_CHECK_ALERT_TEXT")
                ) { requestPermissionsAfterResult(it) }
            }
        }
    }

    /**
     * method for showing notifications permission
     */
    fun showNotificationPermissionDialog() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // versions get an in-app alert instead of a system prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            middleLayer.permissionManager.requestPermissions(
                activity,
                Manifest.permission.POST_NOTIFICATIONS,
                I18N.get("LOBBY_NOTIFICATION_CHECK_ALERT_TEXT")
            ) {
                // The flag is set before re-entering the chain, so the next requestPermissions
                // call does not choose the notification branch again.
                middleLayer.settings.notificationPermissionDialogShown = true
                requestPermissions()
            }
        } else {
            Alert.builder()
                .requestId(ALLOW_PUSHES_REQUEST)
                .message(I18N.get("LOBBY_ALERT_ALLOW_SEND_PUSH_NOTIFICATION_APP_NAME_PLACEHOLDER"))
                .negativeButton(I18N.get("LOBBY_ALERT_DENY"))
                .positiveButton(I18N.get("LOBBY_ALERT_ALLOW"))
                .show(activity.supportFragmentManager, "ALLOW_PUSH_DIALOG")
            // Here the flag is set as soon as the alert is shown rather than on answer; the chain
            // resumes from onAlertButtonClicked.
            middleLayer.settings.notificationPermissionDialogShown = true
        }
    }

    /**
     * Handles the answer to the pre-13 push alert, matched through ALLOW_PUSHES_REQUEST; clicks
     * from other request ids are ignored.
     */
    fun onAlertButtonClicked(requestId: Int, button: Int) {
        // 0 is the positive button
        val isPositiveButton = button == 0
        if (requestId == ALLOW_PUSHES_REQUEST) {
            when {
                // Both branches continue the chain. Only a positive click while notifications are
                // still off also opens the system notification settings; for example, Allow with
                // notifications disabled runs requestPermissions and then starts the settings
                // activity.
                !isPositiveButton || areNotificationsEnabled() -> requestPermissions()
                else -> {
                    requestPermissions()
                    activity.startActivity(PermissionManager.getNotificationSettingsIntent(activity))
                }
            }
        }
    }

    /**
     * Check push notification settings
     */
    fun areNotificationsEnabled(): Boolean = with(NotificationManagerCompat.from(activity)) {
        // Notifications count as enabled only if they are on at app level and, on Android 8 and
        // above, no channel has importance NONE; one blocked channel among several makes this
        // return false.
        if (areNotificationsEnabled()) {
            // for Android 7 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // for Android 8 and above
                val importance = notificationChannels.firstOrNull {
                    it.importance == NotificationManagerCompat.IMPORTANCE_NONE
                }
                when (importance) {
                    null -> true
                    else -> false
                }
            } else {
                // for Android 7
                true
            }
        } else {
            false
        }
    }

    companion object {

        /**
         * Links the alert built in showNotificationPermissionDialog to its click handling in
         * onAlertButtonClicked.
         */
        const val ALLOW_PUSHES_REQUEST = 2

        /**
         * Runs the geolocation config check and then always passes true to the callback.
         */
        fun checkPermissionBeforeGameLaunch(
            activity: FragmentActivity,
            permissionManager: PermissionManager,
            callback: (Boolean) -> Unit
        ) {
            val middleLayer = (activity.application as LobbyApplication).middleLayer
            middleLayer.geoLocationHelper.isGeolocationEnabledInConfigs()
            callback(true)
        }

        /**
         * Passes true only when every result is granted; an empty map also gives true, because
         * all() over no values is true.
         */
        private fun allPermissionsGranted(
            callback: (Boolean) -> Unit,
            results: Map<String, Boolean>
        ) = callback(results.values.all { it })
    }
}
