/*
 * Drains the flow to completion, ignoring its values; flow exceptions reach the caller.
 */
package com.bralevo.unified

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

internal suspend fun CoroutineScope.collectFlowBody4(flow: Flow<Any?>) {
    flow.collect()
}
