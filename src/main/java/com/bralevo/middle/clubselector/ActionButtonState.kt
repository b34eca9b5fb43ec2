package com.bralevo.middle.clubselector

/**
 * What the club section's button offers: switch location on, pick another club, or open the
 * current one.
 */
enum class ActionButtonState {
    TURN_ON_LOCATION,
    CHANGE_CLUB,
    VIEW_THE_CLUB
}
