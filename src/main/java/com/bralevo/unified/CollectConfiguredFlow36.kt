/*
 * Suspends while collecting the wrapped flow and discards every emitted value.
 */
package com.bralevo.unified

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

class CollectConfiguredFlow36(
    private val configuredFlow: Flow<*>,
) {
    suspend operator fun invoke() = configuredFlow.collect()
}
