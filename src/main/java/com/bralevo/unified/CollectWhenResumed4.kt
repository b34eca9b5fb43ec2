/*
 * Collects the flow only while the owner is RESUMED: repeatOnLifecycle cancels collection on
 * leaving that state and restarts it on each return.
 */
package com.bralevo.unified

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun LifecycleOwner.collectWhenResumed(flow: Flow<Any?>) {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectFlowBody(flow)
    }
}
