package com.bralevo.unified

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collection restarts on each resume and is cancelled on pause; returns only once destroyed.
 */
suspend fun collectConfiguredFlowWhenResumed(owner: LifecycleOwner, configuredFlow: Flow<*>) {
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectConfiguredFlowBlock(configuredFlow)
    }
}
