/*
 * Collects a configured flow to completion, discarding every value it emits.
 */
package com.bralevo.unified

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

private suspend inline fun collectConfiguredFlow(configuredFlow: Flow<*>) = configuredFlow.collect()
