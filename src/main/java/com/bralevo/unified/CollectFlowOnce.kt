/*
 * Collects the flow until it completes, discarding each emitted value.
 */
package com.bralevo.unified

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

suspend fun collectFlowOnce(configuredFlow: Flow<*>) {
    configuredFlow.collect()
}
