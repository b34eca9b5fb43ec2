/*
 * Collects the flow while the owner is resumed, cancelling it when the owner drops below RESUMED
 * and restarting it on resume.
 */
package com.bralevo.unified

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun collectFlowWhenResumed(owner: LifecycleOwner, configuredFlow: Flow<*>) {
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectConfiguredFlowBlock(configuredFlow)
    }
}
