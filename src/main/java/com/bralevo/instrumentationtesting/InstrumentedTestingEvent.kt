package com.bralevo.instrumentationtesting

/**
 * Milestones the app reports to instrumented tests, which wait for them.
 */
enum class InstrumentedTestingEvent {
    NONE,
    LOGIN_PROCESS_FINISHED,
    GAME_LOADED
}
