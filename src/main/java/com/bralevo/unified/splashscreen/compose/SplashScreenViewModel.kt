package com.bralevo.unified.splashscreen.compose

import android.app.Application
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.api.ApiException
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.configmanager.FilesLoader.ContentType
import com.bralevo.middle.location.strategy.LocationNotEnabledException
import com.bralevo.middle.maintenance.Maintenance
import com.bralevo.middle.network.Network
import com.bralevo.middle.regulation.BlockedCountryException
import com.bralevo.middle.regulation.UnknownCountryException
import com.bralevo.middle.update.UpdateManager
import com.bralevo.permissions.PermissionManager
import com.bralevo.unified.R
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.splashscreen.compose.nav.Activity
import com.bralevo.unified.splashscreen.compose.nav.AutoRemovableDialog
import com.bralevo.unified.splashscreen.compose.nav.BlockedCountryScreen
import com.bralevo.unified.splashscreen.compose.nav.LocationNotEnabledScreen
import com.bralevo.unified.splashscreen.compose.nav.MaintenanceNativeScreen
import com.bralevo.unified.splashscreen.compose.nav.PermissionsDeniedScreen
import com.bralevo.unified.splashscreen.compose.nav.RetryScreen
import com.bralevo.unified.splashscreen.compose.nav.SplashDestination
import com.bralevo.unified.splashscreen.compose.nav.SplashNavigationAciton
import com.bralevo.utils.RootChecker
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The start of the app: permissions, the config download (casino, or the single-app config and
 * its region), then the gates on the loaded config (root, country, maintenance, update, language,
 * kill switch), the bundled games, and the main screen. Each step's work is in the `*Execute`
 * extensions beside this class; this class chains them and turns their errors into screens.
 */
class SplashScreenViewModel(
    val middleLayer: MiddleLayer,
    var intent: Intent,
    application: Application
) : AndroidViewModel(application) {

    /** Where the location part of the check stands; reset once the country check passes. */
    enum class LocationCheck { NONE, PERMISSION_REQUESTED, LOCATION_NOT_ENABLED }

    /**
     * The activity's collectors and the nav host each collect this; the last action is replayed so
     * one sent before a collector subscribed (e.g. during onResume) still reaches it.
     */
    private val navigationActions = MutableSharedFlow<SplashNavigationAciton>(replay = 1, extraBufferCapacity = 16)
    val navigationActionFlow: SharedFlow<SplashNavigationAciton> = navigationActions.asSharedFlow()

    var locationCheck: LocationCheck = LocationCheck.NONE
    var showLoginOnStart: Boolean = false
    val startEventTime: Long = System.currentTimeMillis()

    var logoLottieAnimation: String by mutableStateOf(middleLayer.settings.appLoadingLogoAnimation)
    var logoLottieAnimationType: ContentType? by mutableStateOf(middleLayer.settings.appLoadingLogoAnimationType)
    var progressIndicatorLottieAnimation: String by mutableStateOf(middleLayer.settings.appLoadingProgressAnimation)
    var progressIndicatorLottieAnimationType: ContentType? by mutableStateOf(middleLayer.settings.appLoadingProgressAnimationType)
    val showLoaderViewFirstLaunchText: Boolean get() = middleLayer.settings.isFirstLaunch
    val showLicenseeWatermark: Boolean get() = middleLayer.settings.isLicenseeWatermarkEnabled

    /** A verification pass runs or waits for an answer (permission dialog, alert, update screen). */
    private var verifying = false

    /** The splash has handed over to another activity or is closing: nothing restarts it. */
    private var finished = false

    /** A screen of the nav host stands over the loading screen. */
    private var screenShown = false

    private val permissionManager: PermissionManager get() = middleLayer.permissionManager

    /** Called on every resume: starts a pass unless one is running or the splash is done. */
    fun startSplashVerification() {
        if (verifying || finished) return
        verifying = true
        popBack()
        val app = getApplication<Application>()
        if (permissionManager.requiresPermissionsFor(app, *PermissionManager.LOCATION_PERMISSIONS) &&
            !permissionManager.wasPermissionRequested(*PermissionManager.LOCATION_PERMISSIONS)
        ) {
            locationCheck = LocationCheck.PERMISSION_REQUESTED
            navigationActions.tryEmit(SplashNavigationAciton.RequestLocationPermissions)
        } else {
            loadConfigs()
        }
    }

    fun locationPermissionResult(isGranted: Boolean) {
        locationCheck = LocationCheck.NONE
        loadConfigs()
    }

    private fun checkInstallerPermissions() {
        val app = getApplication<Application>()
        when {
            !permissionManager.requiresPermissionsFor(app, *PermissionManager.STORAGE_PERMISSIONS) -> finalizeStart()
            permissionManager.wasPermissionRequested(*PermissionManager.STORAGE_PERMISSIONS) -> showPermissionsDenied()
            else -> navigationActions.tryEmit(SplashNavigationAciton.RequestInstallerPermissions)
        }
    }

    fun installerPermissionResult(isGranted: Boolean) {
        if (!isGranted) {
            showPermissionsDenied()
            return
        }
        viewModelScope.launch {
            installerPermissionResultExecute(Dispatchers.IO)
            onConfigsLoadedPostActionFinalize(Dispatchers.IO)
        }
    }

    private fun finalizeStart() {
        viewModelScope.launch { onConfigsLoadedPostActionFinalize(Dispatchers.IO) }
    }

    private fun showPermissionsDenied() {
        navigate(PermissionsDeniedScreen)
        verifying = false
    }

    fun onAppSettingsClicked() {
        navigate(Activity.ApplicationInfoScreen)
    }

    /** The single-app (region) mode: its config names the regions, and no region was picked yet. */
    fun isSingleAppChooserRequired(): Boolean =
        singleAppRemoteConfigKey().isNotBlank() && intent.extras?.getString("LOAD_PHP") == null

    private fun singleAppRemoteConfigKey(): String =
        getApplication<Application>().getString(R.string.single_app_remote_config_key)

    suspend fun loadSingleAppConfigAsync() {
        middleLayer.loadSingleAppConfigFull(singleAppRemoteConfigKey())
    }

    private fun loadConfigs() {
        viewModelScope.launch {
            if (isSingleAppChooserRequired()) {
                loadSingleAppConfigExecute(Dispatchers.IO, LoadSingleAppConfigOnConfigsLoaded(this@SplashScreenViewModel), ::handleInitializationError)
            } else {
                // SplashScreenActivity.EXTRA_CHECK_MAINTENANCE: a restart from the lobby may skip the maintenance check.
                val checkMaintenance = intent.getBooleanExtra("checkMaintenance", true)
                loadCasinoConfigsExecute(Dispatchers.IO, checkMaintenance, LoadCasinoConfigsOnConfigsLoaded(this@SplashScreenViewModel), ::handleInitializationError)
            }
        }
    }

    fun retryClicked() {
        verifying = true
        popBack()
        viewModelScope.launch {
            retryClickedExecute(Dispatchers.IO, RetryClickedOnConfigsLoaded(this@SplashScreenViewModel), ::handleInitializationError)
        }
    }

    fun onConfigsLoaded(unit: Unit) {
        updateLogoIfNeeded()
        viewModelScope.launch {
            if (isSingleAppChooserRequired()) {
                onConfigsLoadedPostActionExecute(Dispatchers.IO)
            } else {
                validateCountryExecute(Dispatchers.IO, ::afterCountryCheck)
            }
        }
    }

    private fun afterCountryCheck() {
        val languageManager = middleLayer.languageManager
        // the club finder starts once the configs that switch it on are loaded, with location granted now or before
        if (permissionManager.hasPermissionsFor(getApplication(), *PermissionManager.LOCATION_PERMISSIONS)) middleLayer.onLocationPermissionGranted()
        when {
            middleLayer.repository.configs.licenseeSettings.suicideFeature.isEnabled -> {
                finished = true
                navigationActions.tryEmit(SplashNavigationAciton.AppSuicide)
            }
            !languageManager.languageSelected() && languageManager.supportedLanguages.size > 1 -> {
                finished = true
                navigate(Activity.LanguageSelectorScreen)
            }
            // the storage the installer needs is asked for once the configs (texts, styles) are there
            else -> checkInstallerPermissions()
        }
    }

    /** The location was switched on (or not) in the system dialog shown for [LocationNotEnabledScreen]. */
    fun onLocationResolved(isResolved: Boolean) {
        if (isResolved) {
            middleLayer.onLocationResolved()
            verifying = true
            popBack()
            viewModelScope.launch { validateCountryExecute(Dispatchers.IO, ::afterCountryCheck) }
        } else {
            navigate(com.bralevo.unified.splashscreen.compose.nav.PleaseUpdateYourLocationSettingsScreen)
        }
    }

    /** The update screen closed: OK goes on without the optional update, else the next resume checks again. */
    fun onBackFromUpdateScreen(isOk: Boolean) {
        if (isOk) {
            isOptionalUpdateCancelled = true
            verifying = true
            viewModelScope.launch { onBackFromUpdateScreenExecute(Dispatchers.IO) }
        } else {
            verifying = false
        }
    }

    fun handleInitializationSuccess() {
        viewModelScope.launch { handleInitializationSuccessExecute(Dispatchers.IO) }
    }

    fun handleInitializationError(throwable: Throwable) {
        // The *Execute extensions wrap a cancellation around its cause (e.g. a location timeout).
        val error = if (throwable is CancellationException) throwable.cause ?: throwable else throwable
        if (error is LocationNotEnabledException || error is ApiException) {
            locationCheck = LocationCheck.LOCATION_NOT_ENABLED
        }
        val context = getApplication<Application>()
        val destination: SplashDestination = when (error) {
            is Maintenance.MaintenanceException -> error.url?.let { Activity.MaintenanceExternalScreen(it) } ?: MaintenanceNativeScreen
            is UpdateManager.ForceUpdateAvailableException ->
                Activity.UpdateScreen(true, error is UpdateManager.GooglePlayForceUpdateAvailableException)
            is UpdateManager.OptionalUpdateAvailableException -> Activity.UpdateScreen(false, false)
            is RootChecker.RootedDeviceException -> RetryScreen.RootedDeviceScreen
            is BlockedCountryException -> BlockedCountryScreen
            is UnknownCountryException -> RetryScreen.UnknownCountryScreen
            is ApiException -> LocationNotEnabledScreen(error)
            is LocationNotEnabledException -> LocationNotEnabledScreen(null)
            is TimeoutCancellationException -> RetryScreen.CannotDetectLocationScreen()
            is Network.NoInternetException, is UnknownHostException -> RetryScreen.NoInternetScreen(context)
            is IOException -> RetryScreen.CannotConnectToServerScreen(context)
            else -> RetryScreen.ErrorScreen(error)
        }
        // A maintenance page is another activity; the others wait on this one for the player.
        if (destination is Activity.MaintenanceExternalScreen) finished = true
        navigate(destination)
        verifying = false
    }

    fun showRemovalDialog(games: List<LobbyGameInfo>) {
        navigate(AutoRemovableDialog(games))
    }

    fun removeGames(games: List<LobbyGameInfo>) {
        viewModelScope.launch { removeGamesExecute(Dispatchers.IO, games) }
    }

    fun navigateToMainScreen() {
        finished = true
        middleLayer.settings.setFirstLaunch(false)
        navigate(Activity.MainScreen(showLoginOnStart))
    }

    /** The config may name other splash animations than those the screen started with. */
    fun updateLogoIfNeeded() {
        val settings = middleLayer.settings
        logoLottieAnimation = settings.appLoadingLogoAnimation
        logoLottieAnimationType = settings.appLoadingLogoAnimationType
        progressIndicatorLottieAnimation = settings.appLoadingProgressAnimation
        progressIndicatorLottieAnimationType = settings.appLoadingProgressAnimationType
    }

    /**
     * Screens of the nav host go over the loading screen one at a time: the one shown is popped
     * first. Activity destinations leave the nav host as it is.
     */
    fun navigate(destination: SplashDestination) {
        if (destination !is Activity) {
            popBack()
            screenShown = true
        }
        navigationActions.tryEmit(SplashNavigationAciton.Navigate(destination))
    }

    fun popBack() {
        if (!screenShown) return
        screenShown = false
        navigationActions.tryEmit(SplashNavigationAciton.PopBack)
    }

    fun onNewIntent(intent: Intent) {
        this.intent = intent
    }

    /** Leaving from the splash: the middle layer logs out and forgets the session, then [onInvalidated] runs. */
    fun invalidateMiddle(onInvalidated: () -> Unit) {
        finished = true
        viewModelScope.launch(NonCancellable) {
            try {
                middleLayer.invalidateOnExit()
            } catch (e: Throwable) {
                // The app closes anyway.
            }
            onInvalidated()
        }
    }

    companion object {
        /** The player chose to go on without the optional update: not offered again in this process. */
        var isOptionalUpdateCancelled: Boolean = false
    }
}
