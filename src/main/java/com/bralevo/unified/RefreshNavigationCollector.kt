/*
 * Refreshes the bottom navigation view, logging any failure instead of throwing it.
 */
package com.bralevo.unified

import com.bralevo.unified.utils.Logger

private suspend fun MainActivity.refreshNavigationCollector(
    booleanValue: Boolean, logger: Logger
) {
    runCatching {
        refreshBottomNavigationView()
    }.onFailure { logger.error(it) }
}
