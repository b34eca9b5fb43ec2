/*
 * Validates the navigation elements' state, logging any failure instead of letting it propagate.
 */
package com.bralevo.unified

import com.bralevo.unified.utils.Logger

private suspend fun MainActivity.validateNavigationStateCollector(
    booleanValue: Boolean, logger: Logger
) {
    runCatching {
        validateNavigationElementsState()
    }.onFailure { logger.error(it) }
}
