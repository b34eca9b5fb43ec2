package com.bralevo.unified.commons.model

/** What the player mostly plays, which orders the lobby's categories. */
enum class UserGameplayPreference {
    CASINO,
    SPORTS,
}
