package com.bralevo.unified.ui

/**
 * A presenter that holds its view and the navigator it opens other screens with. The navigator
 * may be replaced by attachNavigator, for example when the screen is resumed in a new activity.
 */
abstract class BasePresenter<V : IView, N : INavigator>(
    val view: V,
    var navigator: N?,
) : IPresenter {

    @Suppress("UNCHECKED_CAST")
    override fun attachNavigator(navigator: INavigator?) {
        this.navigator = navigator as N?
    }
}
