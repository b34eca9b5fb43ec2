/*
 * Collects the configured flow only while the owner is resumed, restarting collection on each
 * resume.
 */
package com.bralevo.unified

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class CollectWhenResumed32(
    private val owner: LifecycleOwner,
    private val configuredFlow: Flow<*>,
) {
    suspend fun run() {
        val collectConfiguredFlow = CollectConfiguredFlow32(configuredFlow)
        // Suspends until the owner is destroyed; leaving RESUMED cancels the running collection.
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            collectConfiguredFlow()
        }
    }
}
