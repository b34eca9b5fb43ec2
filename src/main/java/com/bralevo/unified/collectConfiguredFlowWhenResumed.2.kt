package com.bralevo.unified

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/**
 * Collection stops each time the owner drops below RESUMED and restarts on resume; this suspends
 * until destroyed.
 */
internal suspend fun LifecycleOwner.collectConfiguredFlowWhenResumed(configuredFlow: Flow<*>) {
    repeatOnLifecycle(Lifecycle.State.RESUMED) { configuredFlow.collect() }
}
