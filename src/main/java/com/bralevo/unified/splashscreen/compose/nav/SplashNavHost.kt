/*
 * Hosts the splash flow's screen navigation by turning actions from the view model into navigation
 * calls. One coroutine collects `navigationActionFlow`. For each action it either navigates to a
 * route, pops the back stack or calls `closeApplication`. `NavHost` maps each route type to its
 * screen, and most screens get the same view model, so they share one source of state and actions.
 * The retry routes carry data that `toRoute` restores before it is handed to `RetryScreen`.
 */
package com.bralevo.unified.splashscreen.compose.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.splashscreen.compose.SplashScreenViewModel
import com.bralevo.unified.splashscreen.compose.blocked.BlockedCountryScreen
import com.bralevo.unified.splashscreen.compose.loading.SplashLoadingScreen
import com.bralevo.unified.splashscreen.compose.location.LocationIsNotEnabledScreen
import com.bralevo.unified.splashscreen.compose.maintenance.MaintenanceScreen
import com.bralevo.unified.splashscreen.compose.permission.PermissionsDeniedScreen
import com.bralevo.unified.splashscreen.compose.retry.RetryScreen
import com.bralevo.unified.splashscreen.compose.settings.PleaseUpdateYourLocationSettingsScreen

import kotlinx.coroutines.flow.collectLatest

@Composable
internal fun SplashNavHost(
    navController: NavHostController,
    viewModel: SplashScreenViewModel,
    closeApplication: () -> Unit,
    middleLayer: MiddleLayer
) {
    // The key is a constant, so the collector starts once when this host enters composition and is
    // not restarted on recomposition. It is cancelled when the host leaves composition, so actions
    // emitted after that are not handled here.
    LaunchedEffect(key1 = "Splash Navigation Actions") {
        // `collectLatest` would cancel the handler for an older action when a newer one arrives.
        // None of the branches suspend, so each action is handled in full.
        viewModel.navigationActionFlow.collectLatest { aciton ->
            when (aciton) {
                is SplashNavigationAciton.Navigate -> {
                    when (aciton.splashDestination) {
                        is Activity -> {
                            // Activity destinations are not navigated to by this host
                        }
                        else -> {
                            // With `launchSingleTop`, navigating to the destination already on top
                            // reuses that entry instead of pushing a copy, so two
                            // `Navigate(NoInternetScreen)` actions in a row leave one entry.
                            navController.navigate(aciton.splashDestination) {
                                launchSingleTop = true
                            }
                        }
                    }
                }
                is SplashNavigationAciton.PopBack -> {
                    // The Boolean result is ignored, so a pop with nothing to remove is silent.
                    navController.popBackStack()
                }
                is SplashNavigationAciton.CloseApp -> {
                    // How the app closes is left to the caller.
                    closeApplication.invoke()
                }
            }
        }
    }

    // The loading screen shows before any action arrives. A route sent through `Navigate` must be
    // registered below, or `navigate` throws `IllegalArgumentException`.
    NavHost(navController = navController, startDestination = SplashLoadingScreen) {
        composable<SplashLoadingScreen> {
            SplashLoadingScreen(viewModel = viewModel)
        }
        // The `MaintenanceNativeScreen` route type renders the `MaintenanceScreen` composable.
        composable<MaintenanceNativeScreen> {
            MaintenanceScreen(viewModel = viewModel)
        }
        composable<PleaseUpdateYourLocationSettingsScreen> {
            PleaseUpdateYourLocationSettingsScreen(viewModel = viewModel)
        }
        composable<BlockedCountryScreen> {
            BlockedCountryScreen()
        }
        composable<PermissionsDeniedScreen> {
            PermissionsDeniedScreen(middleLayer = middleLayer, viewModel = viewModel)
        }
        composable<LocationNotEnabledScreen> {
            LocationIsNotEnabledScreen()
        }
        // `toRoute` decodes the entry's arguments back into the typed route object that
        // `RetryScreen` receives.
        composable<RetryScreen.UnknownCountryScreen> {
            RetryScreen(
                navBackStackEntry = it.toRoute<RetryScreen.UnknownCountryScreen>(),
                viewModel = viewModel
            )
        }
        composable<RetryScreen.RootedDeviceScreen> {
            RetryScreen(
                navBackStackEntry = it.toRoute<RetryScreen.RootedDeviceScreen>(),
                viewModel = viewModel
            )
        }
        composable<RetryScreen.NoInternetScreen> {
            RetryScreen(
                navBackStackEntry = it.toRoute<RetryScreen.NoInternetScreen>(),
                viewModel = viewModel
            )
        }
        composable<RetryScreen.CannotConnectToServerScreen> {
            RetryScreen(
                navBackStackEntry = it.toRoute<RetryScreen.CannotConnectToServerScreen>(),
                viewModel = viewModel
            )
        }
        composable<RetryScreen.CannotDetectLocationScreen> {
            RetryScreen(
                navBackStackEntry = it.toRoute<RetryScreen.CannotDetectLocationScreen>(),
                viewModel = viewModel
            )
        }
        // All six retry routes share `RetryScreen` and the view model, and differ only in the
        // route object passed.
        composable<RetryScreen.ErrorScreen> {
            RetryScreen(
                navBackStackEntry = it.toRoute<RetryScreen.ErrorScreen>(),
                viewModel = viewModel
            )
        }
    }
}
