package com.bralevo.unified.navigation

/**
 * A navigator that shows the loading view over a vertical (casino, sports) while its page loads.
 */
interface VerticalsLoadingViewNavigator {
    fun showLoadingView()

    /** The page reports it is ready; the loading view goes once it may. */
    fun prepareToHideLoadingView()

    /** Set once prepareToHideLoadingView ran for the current page; cleared for a new page. */
    var isPreparedToHideLoadingView: Boolean

    fun hideLoadingView()

    fun forceHideLoadingView()
}
