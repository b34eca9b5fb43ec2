package com.bralevo.middle.features.landingpage

/**
 * Where the lobby goes after a login: the casino, the sports wrapper, or wherever it was.
 */
enum class LandingPageState {
    NONE,
    CASINO,
    SPORTS
}
