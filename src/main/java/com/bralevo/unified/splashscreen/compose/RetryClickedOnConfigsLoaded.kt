package com.bralevo.unified.splashscreen.compose

/** Forwards the result to onConfigsLoaded. */
class RetryClickedOnConfigsLoaded(private val viewModel: SplashScreenViewModel) : (Unit) -> Unit {
    /**
     * Adapts viewModel.onConfigsLoaded for use as the retry flow's callback.
     */
    override fun invoke(p1: Unit) = viewModel.onConfigsLoaded(p1)
}
