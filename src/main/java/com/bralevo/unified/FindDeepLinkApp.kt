package com.bralevo.unified

import androidx.lifecycle.lifecycleScope
import com.bralevo.unified.utils.Logger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.cancellation.CancellationException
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
        // logs it.
        apps.firstOrNull { it.applicationId.equals(appId!!, ignoreCase = true) }?.let { app ->
            this@findDeepLinkApp.lifecycleScope.launch(EmptyCoroutineContext) {
                openOrInstallApp(app, Dispatchers.IO + Job())
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Other failures are logged; cancellation propagates.
        Logger.w("findDeepLinkApp", "Deep link app lookup failed for $appId: $e")
    }
}
