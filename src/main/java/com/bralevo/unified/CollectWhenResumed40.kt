/*
 * Runs collectFlowBody4 each time the owner reaches RESUMED and cancels it when the owner drops
 * below; the call suspends until the lifecycle is destroyed.
 */
package com.bralevo.unified

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun LifecycleOwner.collectWhenResumed4(flow: Flow<Any?>) {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectFlowBody4(flow)
    }
}
