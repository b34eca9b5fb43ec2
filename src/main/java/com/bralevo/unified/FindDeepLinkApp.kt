package com.bralevo.unified

import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun MainActivity.findDeepLinkApp(appId: String?, coroutineContext: CoroutineContext) {
    try {
        val apps = withContext(coroutineContext) {
            loadMoreApps()
        }
        // Matching ignores case; a null appId throws only if apps is non-empty, and the catch
        // drops it.
        apps.firstOrNull { it.applicationId.equals(appId!!, ignoreCase = true) }?.let { app ->
            this@findDeepLinkApp.lifecycleScope.launch(EmptyCoroutineContext) {
                openOrInstallApp(app, Dispatchers.IO + Job())
            }
        }
    } catch (e: Throwable) {
        // Any failure, cancellation included, is dropped.
    }
}
