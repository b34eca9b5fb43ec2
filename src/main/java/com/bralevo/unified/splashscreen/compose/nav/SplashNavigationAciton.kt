package com.bralevo.unified.splashscreen.compose.nav

/**
 * What the splash view model asks its screen to do. The activity and [SplashNavHost] each handle
 * their own part and pass over the rest.
 */
interface SplashNavigationAciton {
    data class Navigate(val splashDestination: SplashDestination) : SplashNavigationAciton
    data object PopBack : SplashNavigationAciton
    /** Leave the splash the way the back button does. */
    data object CloseApp : SplashNavigationAciton
    /** Kill the process at once. */
    data object CloseSplash : SplashNavigationAciton
    /** The licensee retired this app: remove it and exit. */
    data object AppSuicide : SplashNavigationAciton
    data object RequestLocationPermissions : SplashNavigationAciton
    data object RequestInstallerPermissions : SplashNavigationAciton
}
