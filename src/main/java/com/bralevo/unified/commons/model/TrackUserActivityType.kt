package com.bralevo.unified.commons.model

/** Whether the player's activity is tracked for analytics: never, always, or once they agree. */
enum class TrackUserActivityType {
    DISABLED,
    ENABLED,
    ENABLED_IF_USER_AGREE,
}
