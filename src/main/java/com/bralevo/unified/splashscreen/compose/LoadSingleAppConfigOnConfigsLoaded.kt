package com.bralevo.unified.splashscreen.compose

/** Forwards the result to onConfigsLoaded. */
class LoadSingleAppConfigOnConfigsLoaded(private val viewModel: SplashScreenViewModel) : (Unit) -> Unit {
    /**
     * Adapts viewModel.onConfigsLoaded into a function object for the onConfigsLoaded callback.
     */
    override fun invoke(p1: Unit) = viewModel.onConfigsLoaded(p1)
}
