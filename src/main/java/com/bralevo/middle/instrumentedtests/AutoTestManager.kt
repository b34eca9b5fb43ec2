/*
 * Holds fixed feature flags and a state flow of testing events. Every flag is a constant, and
 * pushTestingEvent discards its argument, so the state flow keeps NONE unless other code writes to
 * it directly.
 */
package com.bralevo.middle.instrumentedtests

import com.bralevo.instrumentationtesting.InstrumentedTestingEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal object AutoTestManager {

    /**
     * Created on first access, with NONE as the initial value.
     */
    val testingEventsMutable: MutableStateFlow<InstrumentedTestingEvent> by lazy {
        MutableStateFlow(InstrumentedTestingEvent.NONE)
    }

    /**
     * Always null, so callers reading this flow get nothing to collect.
     */
    val testingEvents: Flow<InstrumentedTestingEvent>? = null

    val isUserActivityTrackingAvailable: Boolean = true

    fun pushTestingEvent(event: InstrumentedTestingEvent) {
        // No-op in this build
    }

    val isTestTagsAvailable: Boolean = false

    val isLocationCheckEnabled: Boolean = true

    val isKeepOnlyOneGame: Boolean = false

    val isFingerPrintAvailable: Boolean = true

    val isLanguageSelectorEnabled: Boolean = true

    val isPlayerNotificationsEnabled: Boolean = true

    val isAnimationsEnabled: Boolean = true
}
