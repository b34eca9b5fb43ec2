/*
 * Drives the app from its start to the splash's storage permission request and refuses it. It then
 * checks that the splash moves to its permissions-denied screen and that the screen's settings
 * button opens this app's details page. The storage permissions are registered as dangerous and
 * not granted, so the app has to ask for them at runtime. Each wait polls a condition, because the
 * app's steps run across the looper and other threads. The backend opens before the app starts and
 * closes in finally.
 */
package com.bralevo.unified.splashscreen

import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import com.bralevo.permissions.PermissionManager
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.LobbyStart
import com.bralevo.unified.LobbyStart.waitFor
import com.bralevo.unified.R
import com.bralevo.unified.splashscreen.compose.nav.PermissionsDeniedScreen
import com.bralevo.unified.splashscreen.compose.nav.SplashNavigationAciton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The splash asks for the storage the game installer needs; refused, it stops at its screen, whose button opens the app's settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LobbyApplication::class)
class StoragePermissionTest {
    @Test
    fun refusedStoragePermissionStopsAtItsScreenWhichOpensSettings() {
        // Closing it in finally releases the backend even when an assertion fails.
        val backend = LobbyStart.startBackend()
        try {
            val app = RuntimeEnvironment.getApplication()
            // the platform's storage permissions, dangerous as on a device, not granted
            PermissionManager.STORAGE_PERMISSIONS.forEach { name ->
                shadowOf(app.packageManager).addPermissionInfo(PermissionInfo().apply { this.name = name; protectionLevel = PermissionInfo.PROTECTION_DANGEROUS })
            }
            // Twenty steps are expected to stop at the splash while the permission is still being
            // decided.
            val splash = LobbyStart.startApp(steps = 20) as SplashScreenActivity
            // the app's explanation first, then the system's question, refused
            waitFor("the permission request") {
                (splash.supportFragmentManager.findFragmentByTag("permissionAnnouncementDialogTag") as DialogFragment?)
                    ?.requireDialog()?.findViewById<View>(R.id.positive_button)?.performClick()
                // On each poll, the app's announcement dialog is accepted if it exists yet, hence
                // the safe calls. The wait ends once the shadow activity records a system
                // permission request.
                shadowOf(splash).lastRequestedPermission != null
            }
            val request = shadowOf(splash).lastRequestedPermission
            // The requested names must equal STORAGE_PERMISSIONS, in the same order.
            assertEquals(PermissionManager.STORAGE_PERMISSIONS.toList(), request.requestedPermissions.toList())
            // The result is sent back with the request's own code and names, followed by two
            // PERMISSION_DENIED values, so the splash reads it as the answer to its request.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
            // The screen shown is the destination in the last Navigate action replayed by the view
            // model's flow.
            waitFor("the permissions denied screen") {
                (splash.viewModel.navigationActionFlow.replayCache.lastOrNull() as? SplashNavigationAciton.Navigate)?.splashDestination == PermissionsDeniedScreen
            }
            // Lets the app run two more steps before the composed tree is read.
            LobbyStart.follow(splash, 2)
            // The Compose root sits as the first child of the content view's first child. Merged
            // semantics put a button's text on its clickable node.
            val nodes = ((splash.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest)
                .semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            // Joins all Text values of a node; a node without text gives an empty string.
            fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }
            // On failure, the message lists every text found.
            assertTrue(nodes.map { it.text() }.toString(), nodes.any { it.text() == "Please enable Storage to continue" })
            // Runs the node's click action directly instead of a touch. first throws if no node
            // has the button's label.
            nodes.first { it.text() == splash.getString(R.string.splash_screen_settings_button) }.config[SemanticsActions.OnClick].action!!.invoke()
            // peek leaves the started intent in place, and nextStartedActivity then takes it.
            waitFor("the settings page") { shadowOf(splash).peekNextStartedActivity() != null }
            val settings = shadowOf(splash).nextStartedActivity
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
            // The intent's data must be this app's own package URI.
            assertEquals("package:${app.packageName}", settings.dataString)
        } finally {
            backend.close()
        }
    }
}
