/*
 * Collects the flow to completion, discarding every emitted value while suspended.
 */
package com.bralevo.unified

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

suspend fun collectConfiguredFlowBlock(configuredFlow: Flow<*>) {
    configuredFlow.collect()
}
