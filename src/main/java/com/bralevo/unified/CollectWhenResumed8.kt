/*
 * Collects DownloadItem updates only while the owner is RESUMED; each return to RESUMED starts a
 * fresh collection, so a cold flow restarts from its beginning.
 */
package com.bralevo.unified

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun LifecycleOwner.collectWhenResumed8(flow: Flow<com.bralevo.middle.downloadmanager.DownloadItem>) {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectFlowBody8(flow)
    }
}
