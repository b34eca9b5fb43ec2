package com.bralevo.unified

import kotlinx.coroutines.flow.FlowCollector

internal fun FlowCollector<Int>.ignoreIntegerCollectionError(e: Throwable) {
    // Errors of this flow are ignored.
}
