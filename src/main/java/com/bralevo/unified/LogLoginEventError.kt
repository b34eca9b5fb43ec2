package com.bralevo.unified

import com.bralevo.unified.utils.Logger

/**
 * Returns normally, so the throwable never propagates to the caller.
 */
fun logLoginEventError(throwable: Throwable, logger: Logger) {
    // Upstream errors are not reported
}
