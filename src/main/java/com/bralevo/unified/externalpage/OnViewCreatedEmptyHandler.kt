/*
 * Flow error handler for a Boolean stream that drops the failure.
 */
package com.bralevo.unified.externalpage

import kotlinx.coroutines.flow.FlowCollector

private class OnViewCreatedEmptyHandler {
    /**
     * Neither the collector nor the throwable is used, so nothing is logged or rethrown.
     */
    fun handle(collector: FlowCollector<Boolean>, e: Throwable) {
        // Errors are ignored.
    }
}
