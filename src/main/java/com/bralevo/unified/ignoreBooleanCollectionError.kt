package com.bralevo.unified

import kotlinx.coroutines.flow.FlowCollector

/**
 * Matches a catch operator's receiver and argument; the error is swallowed.
 */
internal fun FlowCollector<Boolean>.ignoreBooleanCollectionError(e: Throwable) {
    // Errors of this flow are ignored.
}
