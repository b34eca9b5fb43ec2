package com.bralevo.unified

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/**
 * Collection restarts on each resume and is cancelled on pause; returns only once destroyed.
 */
suspend fun collectConfiguredFlowWhenResumed(owner: LifecycleOwner, configuredFlow: Flow<*>) {
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectConfiguredFlowBlock(configuredFlow)
    }
}

/**
 * Collection stops each time the owner drops below RESUMED and restarts on resume; this suspends
 * until destroyed.
 */
// Same JVM parameters as the function above, so it needs its own JVM name in this file.
@JvmName("collectConfiguredFlowWhenResumedOnOwner")
internal suspend fun LifecycleOwner.collectConfiguredFlowWhenResumed(configuredFlow: Flow<*>) {
    repeatOnLifecycle(Lifecycle.State.RESUMED) { configuredFlow.collect() }
}
