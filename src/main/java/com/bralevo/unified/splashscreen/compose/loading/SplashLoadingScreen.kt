/*
 * Shows the splash loading view by passing the shared LoadingScreen a logo flag from a boolean
 * resource, plus text, watermark and Lottie animation settings from the view model.
 */
package com.bralevo.unified.splashscreen.compose.loading

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.booleanResource

import com.bralevo.unified.R
import com.bralevo.unified.splashscreen.compose.SplashScreenViewModel

@Composable
fun SplashLoadingScreen(viewModel: SplashScreenViewModel) {
    // Logo visibility depends on resource configuration, not on view model state.
    LoadingScreen(
        showLogo = booleanResource(R.bool.showLogoOnFirstLaunchLoadingScreen),
        showInitializationText = viewModel.showLoaderViewFirstLaunchText,
        showWatermark = viewModel.showLicenseeWatermark,
        logoAnimation = viewModel.logoLottieAnimation,
        logoAnimationType = viewModel.logoLottieAnimationType,
        progressIndicatorAnimation = viewModel.progressIndicatorLottieAnimation,
        progressIndicatorAnimationType = viewModel.progressIndicatorLottieAnimationType
    )
}
