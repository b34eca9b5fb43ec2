/*
 * Collects a configured flow only while the lifecycle owner is resumed, discarding its values.
 */
package com.bralevo.unified

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

private suspend inline fun collectConfiguredFlowWhenResumed(
    coroutineScope: LifecycleOwner,
    configuredFlow: Flow<*>
) = coroutineScope.repeatOnLifecycle(Lifecycle.State.RESUMED) {
    // Collection is cancelled on leaving RESUMED and restarted from scratch on each resume.
    configuredFlow.collect()
}
