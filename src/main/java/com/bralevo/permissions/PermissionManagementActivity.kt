/*
 * Base activity that connects its Activity Result launchers to the shared permission manager and
 * shows that manager's announcement dialogs. On every start, the activity hands its two launchers
 * to the manager. On destroy, it clears them only if they are still its own. Results from the
 * system permission prompt, or from a return from the settings screen, go back to the manager
 * through onRequestPermissionsResult. Announcements are collected only while the activity is
 * resumed and shown as an alert, and the alert's button click is sent back through
 * onAnnouncementResponse.
 */
package com.bralevo.permissions

import android.Manifest
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bralevo.unified.BaseStyleActivity
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Abstract base activity for permission management. Use it only for activities that require permission requests.
 * Use it only to call permission requests.
 */
abstract class PermissionManagementActivity : BaseStyleActivity(), AlertButtonListener {

    companion object {
        private const val PERMISSION_ANNOUNCEMENT_DIALOG_REQUEST = 106156010
        const val PERMISSION_ANNOUNCEMENT_DIALOG_TAG = "permissionAnnouncementDialogTag"
    }

    /**
     * Registered as a property so that registration happens during construction, before the
     * activity is started, as registerForActivityResult requires. The result maps each requested
     * permission to whether it was granted, and it is forwarded unchanged.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            Logger.e { "permissions = ${permissions.entries.joinToString { "(${it.key}:${it.value})" }}" }
            middleLayer.permissionManager.onRequestPermissionsResult(permissions)
        }

    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The settings screen returns no permission data, so the map is rebuilt by checking
            // each permission the manager is currently running. For example, if two are running
            // and the user enabled only the first, the map is {first: true, second: false}.
            val settingsResultMap =
                middleLayer.permissionManager.getCopyCurrentRunningPermissions().associateWith { permission ->
                    middleLayer.permissionManager.hasPermissionsFor(
                        this,
                        permission
                    )
                }
            middleLayer.permissionManager.onRequestPermissionsResult(settingsResultMap)
        }

    override fun onAlertButtonClicked(requestId: Int, which: Int, bundle: Bundle?) {
        // Only the announcement dialog's request id is handled, and clicks from any other alert
        // are ignored.
        when (requestId) {
            PERMISSION_ANNOUNCEMENT_DIALOG_REQUEST -> {
                // button index 0 is the positive button
                val clickedOnYesButton = which == 0
                Logger.d { "Clicked on yes = $clickedOnYesButton" }
                // Any index other than 0 (for example, the negative button) is reported as a
                // refusal.
                middleLayer.permissionManager.onAnnouncementResponse(this, clickedOnYesButton)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, before the announcement collector is started.
        middleLayer.permissionManager.removeRequestedPermissionsIfDenied(
            Manifest.permission.CAMERA,
        )

        val permissionAnnouncementFlow = middleLayer.permissionManager
            .permissionAnnouncementFlow
            .flowOn(Dispatchers.IO)
            .onEach {
                try {
                    // Announcements with a blank message show nothing and do not reset the flow.
                    if (it.message.isNotBlank()) {
                        // The reset comes before the dialog is built, so it still happens if
                        // building or showing the dialog throws.
                        middleLayer.permissionManager.resetPermissionAnnouncementFlow()
                        // The positive label defaults to the localized OK text and is replaced
                        // below only when the announcement supplies non-blank text. The title and
                        // negative button are added only when they are non-blank.
                        Alert.builder()
                            .requestId(PERMISSION_ANNOUNCEMENT_DIALOG_REQUEST)
                            .message(it.message)
                            .positiveButton(I18N.get("LOBBY_POPUP_OK"))
                            .also { btn ->
                                if (!it.title.isNullOrBlank()) {
                                    btn.title(it.title)
                                }
                                if (!it.negativeButtonText.isNullOrBlank()) {
                                    btn.negativeButton(it.negativeButtonText)
                                }
                                if (!it.positiveButtonText.isNullOrBlank()) {
                                    btn.positiveButton(it.positiveButtonText)
                                }
                                Logger.d { "show permission explanation $it" }
                            }
                            .show(
                                supportFragmentManager,
                                PERMISSION_ANNOUNCEMENT_DIALOG_TAG
                            )
                    }
                } catch (e: Throwable) {
                    // Catching here keeps one failed dialog from ending collection, while the
                    // later catch only sees errors from the upstream flow.
                    Logger.e(e) { "can't process permission explanation $it" }
                }
            }
            .onCompletion {
                // action after collecting
            }
            .catch { e ->
                Logger.e { "permissionManager.permissionAnnouncementFlow exception $e" }
            }

        lifecycleScope.launch {
            // Collection is cancelled when the activity leaves RESUMED and restarted when it
            // returns, so dialogs are only shown while the activity is in the foreground.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                permissionAnnouncementFlow.collect()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer activity, which has already installed its launchers in
        // onStart, from losing them when an older activity is destroyed later.
        if (middleLayer.permissionManager.launcher == launcher) {
            middleLayer.permissionManager.launcher = null
        }
        if (middleLayer.permissionManager.settingsLauncher == settingsLauncher) {
            middleLayer.permissionManager.settingsLauncher = null
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.e { "launcher = $launcher ${launcher.hashCode()} middleLayer launcher ${middleLayer.permissionManager.launcher?.hashCode()}" }
        Logger.e { "settingsLauncher = $settingsLauncher ${settingsLauncher.hashCode()} middleLayer settingsLauncher ${middleLayer.permissionManager.settingsLauncher?.hashCode()}" }
        // Reassigned on every start, so the activity that started most recently owns the manager's
        // launchers.
        middleLayer.permissionManager.launcher = launcher
        middleLayer.permissionManager.settingsLauncher = settingsLauncher
    }
}
