/*
 * Maps a landing-page state to the navigation strategy's screen: SPORTS shows the sports wrapper,
 * CASINO shows casino.
 */
package com.bralevo.unified

import com.bralevo.middle.features.landingpage.LandingPageState

internal fun MainActivity.navigateToLandingPage( landingPage: LandingPageState ) {
    when( landingPage ) {
        LandingPageState.SPORTS ->
            navigationStrategy.showSportsWrapper()
        LandingPageState.CASINO ->
            navigationStrategy.showCasino()
        else -> {}
    }
}
