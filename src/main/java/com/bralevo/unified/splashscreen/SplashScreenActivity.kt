/*
 * Decides in onCreate whether to hand off to a certification or config-chooser screen or to run
 * the splash itself; when it runs, it sets a Compose UI backed by SplashScreenViewModel and starts
 * two collectors on the view model's navigationActionFlow. The first collector handles Navigate
 * actions that open other activities or system screens. The second handles dialogs, permission
 * requests and process termination, and each collector ignores action kinds it does not handle.
 * Outcomes return to the view model through onActivityResult, the alert callbacks and the
 * permission callbacks, and onResume restarts verification every time the activity comes back to
 * the foreground.
 */
package com.bralevo.unified.splashscreen

import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.util.DisplayMetrics
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.bralevo.game.GameManagementImpl
import com.bralevo.middle.deeplink.isExternalDeepLinkSource
import com.bralevo.permissions.PermissionManagementActivity
import com.bralevo.permissions.PermissionManager
import com.bralevo.singleapp.SingleAppSelectorActivity
import com.bralevo.singleapp.SingleAppUtils
import com.bralevo.unified.MainActivity
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.dialogs.AlertCheckBoxListener
import com.bralevo.unified.commons.ext.addOnBackPressedCallback
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.language.LanguageSelectorActivity
import com.bralevo.unified.maintenance.MaintenanceActivity
import com.bralevo.unified.splashscreen.certification_screen.CertificationActivity
import com.bralevo.unified.splashscreen.compose.SplashScreenViewModel
import com.bralevo.unified.splashscreen.compose.SplashScreenViewModelFactory
import com.bralevo.unified.splashscreen.compose.common.loadBitmap
import com.bralevo.unified.splashscreen.compose.nav.Activity
import com.bralevo.unified.splashscreen.compose.nav.AutoRemovableDialog
import com.bralevo.unified.splashscreen.compose.nav.LocationNotEnabledScreen
import com.bralevo.unified.splashscreen.compose.nav.PleaseUpdateYourLocationSettingsScreen
import com.bralevo.unified.splashscreen.compose.nav.RetryScreen
import com.bralevo.unified.splashscreen.compose.nav.SplashNavHost
import com.bralevo.unified.splashscreen.compose.nav.SplashNavigationAciton
import com.bralevo.unified.splashscreen.configschooser.ConfigsChooserActivity
import com.bralevo.unified.splashscreen.configschooser.getPrivatePreferences
import com.bralevo.unified.update.UpdateActivity
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.coroutines.launchWhenResumedOnce
import com.bralevo.utils.removeApplication
import kotlinx.coroutines.flow.collectLatest
import kotlin.system.exitProcess

/**
 * Implements AlertCheckBoxListener so the game auto-removal dialog can report its button presses
 * and its "don't ask" checkbox back to this activity.
 */
class SplashScreenActivity : PermissionManagementActivity(), AlertCheckBoxListener {
    override val ignoreMiddleLayerInitError: Boolean = true
    /**
     * Built lazily by the factory from middleLayer, the activity's current intent and the
     * application; the first access happens in onCreate through setComposeContent and the
     * collectors.
     */
    val viewModel: SplashScreenViewModel by viewModels {
        SplashScreenViewModelFactory(
            middleLayer = middleLayer,
            intent = intent,
            application = application
        )
    }

    @Deprecated("Legacy")
    fun collectActivityNavigationActions() {
        // Collection starts through launchWhenResumedOnce; collectLatest would cancel handling of
        // an action if a newer one arrived, though every branch below runs without suspending.
        lifecycle.launchWhenResumedOnce {
            viewModel.navigationActionFlow.collectLatest { action: SplashNavigationAciton ->
                if (action !is SplashNavigationAciton.Navigate) return@collectLatest

                when (val destination = action.splashDestination) {
                    is Activity.MaintenanceExternalScreen -> {
                        val intent =
                            Intent(this@SplashScreenActivity, MaintenanceActivity::class.java).apply {
                                // The maintenance URL travels to MaintenanceActivity as
                                // EXTRA_TEXT, and the splash finishes so back does not return to
                                // it.
                                putExtra(Intent.EXTRA_TEXT, destination.url)
                            }
                        startActivity(intent)
                        finish()
                    }

                    is Activity.ApplicationInfoScreen -> {
                        // The splash is not finished here, so returning from system settings
                        // resumes it and onResume starts verification again.
                        AndroidUtils.openApplicationSystemSettings(this@SplashScreenActivity)
                    }

                    is Activity.SingleAppChooserScreen -> {
                        startActivity(
                            SingleAppSelectorActivity.createIntentOnLaunch(
                                destination.location,
                                this@SplashScreenActivity
                            )
                        )
                        // Zero enter and exit animations make the switch to the chooser look like
                        // a continuation of the splash.
                        overridePendingTransition(0, 0)
                        finish()
                    }

                    is Activity.SingleAppRegionScreen -> {
                        SingleAppUtils.instance.navigateToRegion(
                            destination.region,
                            this@SplashScreenActivity,
                            true
                        )
                    }

                    is Activity.MainScreen -> {
                        // we need to under go intent from external source to MainActivity
                        val targetIntent = Intent(this@SplashScreenActivity, MainActivity::class.java)
                        // Extras, data and action of the launching intent are copied so
                        // MainActivity can act on a deep link or external launch the splash
                        // received.
                        intent.extras?.let {
                            targetIntent.putExtras(it)
                        }
                        intent.data?.let {
                            targetIntent.data = it
                        }
                        intent.action?.let {
                            targetIntent.action = it
                        }
                        targetIntent.putExtra(
                            "isExternalDeepLinkSource",
                            intent.isExternalDeepLinkSource()
                        )
                        targetIntent.putExtra("show_login", destination.showLogin)
                        // Set by createIntent when isRegionChanged was true, so a region change
                        // clears location validation before MainActivity starts.
                        if (intent.getBooleanExtra(RESET_LOCATION_VALIDATE, false))
                            SingleAppUtils.instance.resetLocationValidate()
                        startActivity(targetIntent)
                        overridePendingTransition(0, 0)
                        finish()
                    }

                    is Activity.LanguageSelectorScreen -> {
                        val languageSelectorActivity = Intent(
                            this@SplashScreenActivity,
                            LanguageSelectorActivity::class.java
                        ).apply {
                            // configJson is forwarded only when the launching intent carries it;
                            // otherwise the language selector gets no such extra.
                            if (intent?.extras?.getString("configJson") != null) {
                                putExtra("configJson", intent.extras?.getString("configJson"))
                            }
                        }
                        startActivity(languageSelectorActivity)
                        finish()
                    }

                    is Activity.UpdateScreen -> {
                        // The literal 2 equals UPDATE_REQUEST_CODE, so the update result is routed
                        // in onActivityResult to onBackFromUpdateScreen; the splash stays open
                        // underneath.
                        startActivityForResult(
                            Intent(this@SplashScreenActivity, UpdateActivity::class.java).apply {
                                putExtra("is_force", destination.isForceUpdate)
                                putExtra("is_google_play", destination.isGooglePLayUpdate)
                            },
                            2
                        )
                    }

                    is Activity.Settings -> {
                        // Opens the system location settings without finishing; on return onResume
                        // triggers verification again.
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }

                    else -> {}
                }
            }
        }
    }

    @Deprecated("Legacy")
    fun collectOtherNavigationActions() {
        lifecycle.launchWhenResumedOnce {
            viewModel.navigationActionFlow.collectLatest { action: SplashNavigationAciton ->
                when (action) {
                    is SplashNavigationAciton.CloseSplash -> Process.killProcess(Process.myPid())
                    is SplashNavigationAciton.AppSuicide -> {
                        // Removes the application first, then finishAffinity closes every activity
                        // in this task before the process exits with code 0.
                        removeApplication(this@SplashScreenActivity)
                        finishAffinity()
                        exitProcess(0)
                    }
                    is SplashNavigationAciton.Navigate -> {
                        val desination = action.splashDestination
                        when (desination) {
                            is AutoRemovableDialog -> {
                                val gameIdList = desination.removableGames.map { it.id }
                                // The tag lookup prevents a second approval dialog when an
                                // AutoRemovableDialog action arrives while one is already attached
                                // to the fragment manager.
                                if (supportFragmentManager.findFragmentByTag(APPROVE_DIALOG) == null) {
                                    val dialogText = constructApproveMessage(desination.removableGames)
                                    // The games ride in the alert's extras so onAlertButtonClicked
                                    // can read them back from args under GAMES_EXTRA.
                                    val argsBundle = Bundle().apply {
                                        putParcelableArrayList(
                                            GAMES_EXTRA,
                                            ArrayList(desination.removableGames)
                                        )
                                    }
                                    // onAlertButtonClicked and onAlertCheckBoxStateChanged match
                                    // on APPROVE_REQUEST to recognise this dialog.
                                    Alert.builder()
                                        .requestId(APPROVE_REQUEST)
                                        .extras(argsBundle)
                                        .title(I18N.get("LOBBY_ALERT_GAME_MANAGEMENT_AUTO_REMOVAL_TITTLE"))
                                        .message(dialogText)
                                        .checkbox(
                                            I18N.get("LOBBY_ALERT_GAME_MANAGEMENT_AUTO_REMOVAL_DONT_ASK"),
                                            /*checked =*/false
                                        )
                                        .negativeButton(I18N.get("LOBBY_ALERT_GAME_MANAGEMENT_AUTO_REMOVAL_NEGATIVE"))
                                        .positiveButton(I18N.get("LOBBY_ALERT_GAME_MANAGEMENT_AUTO_REMOVAL_POSITIVE"))
                                        .show(supportFragmentManager, APPROVE_DIALOG)
                                }
                            }

                            is LocationNotEnabledScreen -> {
                                // The exception may be null; showLocationNotEnabled treats null as
                                // a settings screen case rather than a resolvable error.
                                showLocationNotEnabled(desination.exception)
                            }

                            else -> {}
                        }
                    }

                    is SplashNavigationAciton.RequestLocationPermissions -> {
                        middleLayer.permissionManager.requestPermissions(
                            this@SplashScreenActivity, PermissionManager.LOCATION_PERMISSIONS,
                            I18N.get("LOBBY_LOCATION_INITIAL_CHECK_ALERT_TEXT")
                        ) {
                            // The callback gets a map of permission to granted flag and succeeds
                            // only if every entry is true; for example {fine=true, coarse=false}
                            // reports false.
                            val isSuccess = it.all { it.value }
                            viewModel.locationPermissionResult(isSuccess)
                        }
                    }

                    is SplashNavigationAciton.RequestInstallerPermissions -> {
                        middleLayer.permissionManager.requestPermissions(
                            this@SplashScreenActivity, PermissionManager.STORAGE_PERMISSIONS,
                            I18N.get("LOBBY_STORAGE_CHECK_ALERT_TEXT")
                        ) {
                            val isSuccess = it.all { it.value }
                            viewModel.installerPermissionResult(isSuccess)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    companion object {
        /**
         * APPROVE_REQUEST and ENABLE_LOCATION_REQUEST_CODE share the value 1 without clashing,
         * because one is matched in alert callbacks and the other in onActivityResult.
         */
        const val APPROVE_DIALOG = "approveDialog"
        const val APPROVE_REQUEST = 1
        const val EXTRA_CHECK_MAINTENANCE = "checkMaintenance"
        const val GAMES_EXTRA = "gamesExtra"
        const val TRACKING_ACTIVITY_DIALOG_TAG = "TRACKING_ACTIVITY_DIALOG"
        const val ALLOW_PUSHES_DIALOG_TAG = "ALLOW_PUSH_DIALOG"
        const val RESET_LOCATION_VALIDATE = "reset_location_validate"
        const val UPDATE_REQUEST_CODE = 2
        const val ENABLE_LOCATION_REQUEST_CODE = 1

        /**
         * Creates a new splash screen intent carrying the chosen config paths, along with the data
         * of the initial splash intent or of the current deep link intent.
         */
        fun createIntent(
            activity: FragmentActivity,
            brandPath: String?,
            envType: String? = null,
            contentPath: String? = null,
            assetStructurePath: String? = null,
            isRegionChanged: Boolean = false
        ): Intent {
            // Remembers the brand, environment and content choices in private preferences; apply()
            // writes them asynchronously, and the asset path and region flag are not stored.
            activity.getPrivatePreferences().edit().apply {
                putString("LAST_SELECTED_BRAND", brandPath)
                putString("LAST_SELECTED_ENV", envType)
                putString("LAST_SELECTED_CONTENT", contentPath)
            }.apply()
            // onCreate stores the original splash intent under this key when it routes to
            // ConfigsChooserActivity, so the chooser's intent can hand it back here.
            val initialSplashIntent: Intent? = activity.intent.extras?.get("extra_initial_splash_intent") as? Intent
            val isDeepLinkIntent: Boolean = activity.intent.action == "com.bralevo.unified.DEEP_LINK_OPEN"
            return Intent(activity, SplashScreenActivity::class.java).apply {
                putExtra("LOAD_PHP", brandPath)
                putExtra("ENV_PATH", envType)
                putExtra("CONTENT_PATH", contentPath)
                // Both flags set to true make the new splash's onCreate condition pass, so it runs
                // the splash instead of redirecting to the chooser or certification again.
                putExtra("CONFIGS_CHOSEN", true)
                putExtra("CERTIFICATE_CHOSEN", true)
                putExtra(RESET_LOCATION_VALIDATE, isRegionChanged)
                assetStructurePath?.let { putExtra("ASSETS_STRUCTURE", it) }
                // Extras copied in either branch are added after the config extras, so any
                // same-named key already in them replaces the value set above.
                if (isDeepLinkIntent) {
                    action = "com.bralevo.unified.DEEP_LINK_OPEN"
                    // For a deep link, NEW_TASK plus CLEAR_TOP lets an existing splash instance at
                    // the top of the stack be reused, and the deep link's data and extras are
                    // carried over.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    data = activity.intent.data
                    activity.intent.extras?.let { putExtras(it) }
                } else {
                    initialSplashIntent?.extras?.let { putExtras(it) }
                    action = initialSplashIntent?.action
                    data = initialSplashIntent?.data
                }
                // The package comes from the initial intent in both branches and is null when no
                // initial intent was stored.
                `package` = initialSplashIntent?.`package`
            }
        }
    }

    @Composable
    fun BackgroundImage(modifier: Modifier = Modifier) {
        val resources = LocalContext.current.resources
        val display: DisplayMetrics = resources.displayMetrics


        val displayWidth = display.widthPixels
        val displayHeight = display.heightPixels
        // The bitmap is loaded at the display's pixel size and read through .value, so the Image
        // recomposes when loading updates it.
        val backgroundImage = loadBitmap(
            R.drawable.splash_screen_root_background,
            width = displayWidth,
            height = displayHeight
        )

        Image(
            bitmap = backgroundImage.value,
            contentDescription = null,
            modifier = modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }

    fun closeApplication() {
        // The exit event is sent first; the process is killed only once the view model invokes the
        // callback after invalidating the middle layer.
        middleLayer.analytics.trySendEvent(Events.just("exit"))
        viewModel.invalidateMiddle {
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * Appends each game name after a "<br>" separator; for games A and B the result is the
     * description followed by "<br>A<br>B", and an empty list yields the description alone.
     */
    fun constructApproveMessage(gamesToRemove: List<LobbyGameInfo>): String {
        val messageBuilder = StringBuilder(
            I18N.get("LOBBY_ALERT_GAME_MANAGEMENT_AUTO_REMOVAL_DESCRIPTION")
        )
        for (i in gamesToRemove.indices) {
            messageBuilder.append("<br>").append(gamesToRemove[i].name)
        }
        return messageBuilder.toString()
    }

    private fun enableStrictMode() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Maps RESULT_OK to true and any other result code, including cancellation, to false
        // before handing it to the view model.
        when (requestCode) {
            ENABLE_LOCATION_REQUEST_CODE -> {
                viewModel.onLocationResolved(resultCode == android.app.Activity.RESULT_OK)
            }

            UPDATE_REQUEST_CODE -> {
                viewModel.onBackFromUpdateScreen(resultCode == android.app.Activity.RESULT_OK)
            }
        }
    }

    override fun onAlertButtonClicked(requestCode: Int, which: Int, args: Bundle?) {
        super.onAlertButtonClicked(requestCode, which, args)
        when (requestCode) {
            APPROVE_REQUEST -> {
                // Button 0 removes the games saved in the dialog's extras; if args or that list is
                // missing, nothing happens. Any other button skips removal and continues to the
                // main screen.
                when (which) {
                    0 -> {
                        args?.getParcelableArrayList<LobbyGameInfo>(GAMES_EXTRA)?.let {
                            viewModel.removeGames(it)
                        }
                    }

                    else -> {
                        viewModel.navigateToMainScreen()
                    }
                }
            }
        }
    }

    override fun onAlertCheckBoxStateChanged(requestCode: Int, isChecked: Boolean) {
        when (requestCode) {
            // Ticking "don't ask" turns automatic removal off. The cast requires the game
            // management to be a GameManagementImpl and throws otherwise.
            APPROVE_REQUEST -> (middleLayer.gameLayer.gameManagement as GameManagementImpl).autoRemovingStatus =
                !isChecked
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A CI-provided resource value takes precedence, with the boolean resource as the fallback
        // string; parseBoolean treats anything other than "true" (ignoring case) as false.
        val showConfigScreen = java.lang.Boolean.parseBoolean(
            AndroidUtils.getResourceValueByName(
                this,
                "showSelectionScreenFromCI",
                String::class.java,
                this.resources.getBoolean(R.bool.showConfigsChooserActivity).toString(),
            )
        )
        val showCertificationScreen = java.lang.Boolean.parseBoolean(
            AndroidUtils.getResourceValueByName(
                this,
                "showCertificationScreenFromCI",
                String::class.java,
                this.resources.getBoolean(R.bool.showCertificationActivity).toString(),
            )
        )

        // Runs the splash when the config screen is off, already chosen or bypassed by a deep
        // link, and the certification screen is off or already chosen; for example, a fresh launch
        // with both screens on goes to CertificationActivity first.
        val nextActivityIntent: Intent? = if ((!showConfigScreen || intent.extras?.getBoolean("CONFIGS_CHOSEN") == true || intent.action == "com.bralevo.unified.DEEP_LINK_OPEN") &&
            (!showCertificationScreen || intent.extras?.getBoolean("CERTIFICATE_CHOSEN") == true)
        ) {
            setComposeContent()
            Utils.setStatusBarColor(
                this,
                getString(R.string.splash_screen_status_bar_mode),
                ContextCompat.getColor(this, R.color.splash_screen_status_bar_color)
            )
            // Both collectors are started only on this path, after the Compose content that shares
            // the same view model has been set.
            collectActivityNavigationActions()
            collectOtherNavigationActions()

            // Returning here skips the startActivity and finish below, so the splash stays alive.
            return
        } else if (showCertificationScreen) {
            Intent(this, CertificationActivity::class.java)
        } else if (showConfigScreen) {
            Intent(this, ConfigsChooserActivity::class.java).apply {
                // The original launch intent is embedded so createIntent can later restore its
                // action, data, extras and package.
                putExtra("extra_initial_splash_intent", intent)
                intent?.extras?.let { putExtras(it) }
            }
        } else {
            null
        }

        // The splash finishes right after starting the next screen, so back does not return to it.
        startActivity(nextActivityIntent)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent delivered to the existing activity is forwarded so the view model can react
        // to it.
        viewModel.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including returns from settings, maintenance or permission
        // screens, so verification reruns each time.
        viewModel.startSplashVerification()
    }

    override fun onStart() {
        super.onStart()
        // Back reports on_app_close with the initialization screen as its source, then closes the
        // application through closeApplication.
        addOnBackPressedCallback {
            middleLayer.analytics.trySendEvent(
                Events.just("on_app_close")
                    .withPlaceholder("{source}", "Initialization screen")
            )
            closeApplication()
        }
    }

    fun setComposeContent() {
        setContent {
            // The white background and content description sit beneath the children, which Box
            // stacks in order: the background image first and the navigation host on top.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .semantics {
                        contentDescription = getString(R.string.loader_description)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                val navController = rememberNavController()
                BackgroundImage()
                SplashNavHost(
                    navController = navController,
                    viewModel = viewModel,
                    closeApplication = ::closeApplication,
                    middleLayer = middleLayer
                )
            }
        }
    }

    fun showLocationNotEnabled(e: ApiException?) {
        when (e) {
            // A null exception means the problem cannot be solved by a system dialog, so the
            // in-app screen asking to update location settings is shown instead.
            null -> {
                middleLayer.analytics.sendEvent(Events.just("enable_services_screen_shown"))
                viewModel.navigate(PleaseUpdateYourLocationSettingsScreen)
            }

            else -> {
                when (e.statusCode) {
                    // Only RESOLUTION_REQUIRED is acted on; other status codes leave the current
                    // screen unchanged.
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        //Location settings are not satisfied, but this can be fixed by showing the
                        //user a dialog.
                        try {
                            val resolvable = e as ResolvableApiException
                            // The system dialog's outcome arrives in onActivityResult under
                            // ENABLE_LOCATION_REQUEST_CODE and reaches onLocationResolved.
                            resolvable.startResolutionForResult(this, ENABLE_LOCATION_REQUEST_CODE)
                        } catch (sendIntentException: Exception) {
                            //Ignore the error.
                        }
                    }
                }
            }
        }
    }

    fun showUnknownCountry() {
        // Sends the navigation host to the retry screen for an unresolved country.
        viewModel.navigate(RetryScreen.UnknownCountryScreen)
    }


}
