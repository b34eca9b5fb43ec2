package com.bralevo.unified

import com.bralevo.unified.utils.Logger

/**
 * Nothing is written to the logger and the throwable is not rethrown.
 */
fun logBooleanFlowError(throwable: Throwable, logger: Logger) {
    // Upstream errors are not reported
}
