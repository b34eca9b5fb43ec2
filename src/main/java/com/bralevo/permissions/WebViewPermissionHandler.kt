/*
 * Connects WebView camera and microphone requests to Android runtime permissions.
 * handleWebViewPermissionRequest checks the requested resources and grants the WebView request
 * directly when the app already holds the permission. Otherwise it asks through PermissionManager
 * and grants or denies from the callback. Whether a system prompt was started is stored per
 * permission in private shared preferences, and that stored flag gates the never-ask-again checks.
 * A camera denial is kept in cameraPermissionCancelled, so later video requests are denied without
 * another prompt.
 */
package com.bralevo.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.webkit.PermissionRequest
import com.bralevo.unified.commons.ContextProvider
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.localization.I18N

class WebViewPermissionHandler(

    val commonDialogs: CommonDialogs,
    private val permissionManager: PermissionManager
) {

    companion object {
        const val PERM_CAMERA = Manifest.permission.CAMERA
        const val PERM_AUDIO = Manifest.permission.RECORD_AUDIO
        private const val SHARED_PREFERENCES = "WebviewPermissionHandlerSharedPreferences"
        private const val USER_ASKED_CAMERA_PERMISSIONS_BEFORE = "userAskedPermissionsBefore"
        private const val USER_ASKED_AUDIO_PERMISSIONS_BEFORE = "userAskedAudioPermissionsBefore"

        private fun getSharedPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * Becomes true when the user denies the camera and false when they grant it; it changes only
     * inside requestCameraPermissions and lasts as long as this handler.
     */
    var cameraPermissionCancelled = false
        private set

    fun requestCameraPermissions(
        contextProvider: ContextProvider,
        permissionRequest: PermissionRequest? = null
    ) {
        // requestPermission returns false when no FragmentActivity is available; then no prompt is
        // started and the callback does not run.
        val successfulRequested = requestPermission(
            contextProvider,
            PERM_CAMERA,
            I18N.get("LOBBY_CAMERA_CHECK_ALERT_TEXT")
        ) { granted ->
            when {
                granted -> {
                    // permissionRequest is null when the camera is requested outside a WebView
                    // request, so only the flag is updated.
                    permissionRequest?.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                    cameraPermissionCancelled = false
                }

                else -> {
                    permissionRequest?.deny()
                    cameraPermissionCancelled = true
                }
            }
        }
        // Records whether a prompt was started, not what the user answered; for example, a call
        // with no activity writes false over an earlier true.
        getSharedPreferences(contextProvider.context)
            .edit()
            .putBoolean(USER_ASKED_CAMERA_PERMISSIONS_BEFORE, successfulRequested)
            .apply()
    }

    private fun requestMicrophonePermissions(
        contextProvider: ContextProvider,
        permissionRequest: PermissionRequest
    ) {
        val successfulRequested = requestPermission(
            contextProvider,
            PERM_AUDIO,
            I18N.get("LOBBY_MICROPHONE_CHECK_ALERT_TEXT")
        ) { granted ->
            when {
                granted -> permissionRequest.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                else -> permissionRequest.deny()
            }
        }
        getSharedPreferences(contextProvider.context)
            .edit()
            .putBoolean(USER_ASKED_AUDIO_PERMISSIONS_BEFORE, successfulRequested)
            .apply()
    }

    fun handleWebViewPermissionRequest(
        permissionRequest: PermissionRequest?,
        contextProvider: ContextProvider
    ) {
        // A null request returns at once.
        val resources = permissionRequest?.resources ?: return
        // Every video branch returns, so when video is listed the request is settled inside that
        // branch, with audio added there if allowed.
        for (string in resources) {
            if (string == PermissionRequest.RESOURCE_VIDEO_CAPTURE) {
                when {
                    // Missing camera permission and no earlier denial start a prompt; its callback
                    // grants only video, even when audio was also requested.
                    !hasCameraPermissions(contextProvider.context) && !cameraPermissionCancelled -> {
                        requestCameraPermissions(contextProvider, permissionRequest)
                        return
                    }

                    !cameraPermissionCancelled -> {
                        // Audio is granted together with video only if it was requested and the
                        // permission is already held; for example, [VIDEO, AUDIO] with both
                        // permissions held grants both.
                        if (PermissionRequest.RESOURCE_AUDIO_CAPTURE in resources && hasAudioPermissions(contextProvider.context)) {
                            permissionRequest.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                        } else {
                            permissionRequest.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                        }
                        return
                    }

                    else -> {
                        // Reached after an earlier camera denial, so the page is refused without
                        // asking again.
                        permissionRequest.deny()
                        return
                    }
                }
            }
            if (string == PermissionRequest.RESOURCE_AUDIO_CAPTURE) {
                when {
                    // A missing microphone permission is prompted for unless it has been
                    // permanently denied.
                    !hasAudioPermissions(contextProvider.context) && !isNeverAskAgainAudioPermission(contextProvider) -> {
                        requestMicrophonePermissions(contextProvider, permissionRequest)
                        return
                    }

                    // Permanently denied: the user is pointed to the settings dialog and the page
                    // request is denied.
                    !hasAudioPermissions(contextProvider.context) -> {
                        showEnableSettingsDialog(
                            contextProvider = contextProvider,
                            description = I18N.get("LOBBY_PERMISSION_AUDIO_DESCRIPTION"),
                            buttonText = I18N.get("LOBBY_PERMISSION_AUDIO_ENABLE_BUTTON")
                        )
                        permissionRequest.deny()
                        return
                    }

                    else ->
                        permissionRequest.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                }
            }
        }
    }

    private fun hasAudioPermissions(context: Context): Boolean =
        permissionManager.hasPermissionsFor(context, PERM_AUDIO)

    fun hasCameraPermissions(context: Context): Boolean =
        permissionManager.hasPermissionsFor(context, PERM_CAMERA)

    /**
     * Returns false until a camera prompt has been recorded; only after that is
     * PermissionManager's never-ask-again state consulted.
     */
    fun isNeverAskAgainCameraPermission(activity: Activity): Boolean {
        val isUserAskedBefore = getSharedPreferences(activity)
            .getBoolean(USER_ASKED_CAMERA_PERMISSIONS_BEFORE, false)
        return when {
            isUserAskedBefore ->
                permissionManager.isNeverAskAgainPermissionsFor(activity, PERM_CAMERA)
            else -> false
        }
    }

    private fun isNeverAskAgainAudioPermission(contextProvider: ContextProvider): Boolean {
        val isUserAskedBefore = getSharedPreferences(contextProvider.context)
            .getBoolean(USER_ASKED_AUDIO_PERMISSIONS_BEFORE, false)
        return when {
            isUserAskedBefore -> {
                // Without a FragmentActivity this gives false, so the caller falls back to the
                // prompt path.
                contextProvider.getFragmentActivity()?.let {
                    permissionManager.isNeverAskAgainPermissionsFor(it, PERM_AUDIO)
                } ?: false
            }

            else -> false
        }
    }

    /**
     * Returns true only when a FragmentActivity exists and the request was handed to
     * PermissionManager; the callback then reports the user's answer.
     */
    private fun requestPermission(
        contextProvider: ContextProvider,
        permission: String,
        message: String,
        callback: (Boolean) -> Unit
    ): Boolean {
        val fragmentActivity = contextProvider.getFragmentActivity()
        return when {
            fragmentActivity != null -> {
                permissionManager.requestPermissions(
                    activity = fragmentActivity,
                    permission = permission,
                    message = message,
                    callback = callback
                )
                true
            }

            else -> false
        }
    }

    private fun showEnableSettingsDialog(
        contextProvider: ContextProvider,
        description: String,
        buttonText: String
    ) {
        // No dialog is shown when no FragmentActivity is available.
        contextProvider.getFragmentActivity()?.let { fragmentActivity ->
            commonDialogs.showEnablePermissionsDialog(
                activity = fragmentActivity,
                tag = "enable_permissions_tag",
                requestCode = 70,
                description = description,
                buttonText = buttonText
            )
        }
    }
}
