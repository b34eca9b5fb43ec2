package com.bralevo.unified.splashscreen.compose

/** Forwards the result to onConfigsLoaded. */
class LoadCasinoConfigsOnConfigsLoaded(private val viewModel: SplashScreenViewModel) : (Unit) -> Unit {
    /**
     * Lets the view model's onConfigsLoaded be passed as a (Unit) -> Unit callback.
     */
    override fun invoke(p1: Unit) = viewModel.onConfigsLoaded(p1)
}
