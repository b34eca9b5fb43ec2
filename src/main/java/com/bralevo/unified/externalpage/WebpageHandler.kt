/*
 * Handles the "webpage" command. It reads the command's url type, resolves it to a real url
 * through the middle layer on an IO context, and opens it via the navigator inside the lifecycle
 * ui scope. Any error, cancellation included, goes to the presenter's handleError together with
 * the view.
 */
package com.bralevo.unified.externalpage

import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class WebpageHandler(
    private val uiScope: LifecycleCoroutineScope,
    private val middleLayer: MiddleLayer,
    private val presenter: ExternalPagePresenter,
    private val view: ExternalPageContract.View,
    private val navigator: ExternalPageContract.Navigator
) : HtcmdCommandEventHandler("webpage") {

    override fun onCommand(command: Htcmd) {
        // A command without a "url" value is ignored and launches nothing.
        val urlType = command.get("url") ?: return
        // Each command gets a fresh IO context with its own Job for the lookup.
        val context = Dispatchers.IO + Job()
        uiScope.launch(EmptyCoroutineContext) {
            try {
                // resolve the url type on the background context, then open it on the ui scope
                val urlConverted = withContext(context) { middleLayer.getUrls.getUrl(urlType) }
                navigator.openUrl(
                    pageParams = ExternalPageParams(
                        url = urlConverted
                    )
                )
            } catch (e: Throwable) {
                // Cancellation is rewrapped with a message naming the class found at stack frame
                // 2, and the original is kept as its cause. kotlinx's CancellationException is the
                // same JVM type, so handleError still receives a cancellation; other errors pass
                // through unchanged.
                val error = if (e is CancellationException) {
                    kotlinx.coroutines.CancellationException(
                        "Cancellation of ${Thread.currentThread().stackTrace[2].className}",
                        e
                    )
                } else {
                    e
                }
                presenter.handleError(error, view)
            }
        }
    }
}
