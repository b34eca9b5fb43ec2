/*
 * Handles the "openWebPage" command: it takes the command's url, resolves it on the IO dispatcher
 * through openWebPageUrl with the middle layer, then loads the result into the view from the UI
 * scope. Commands with no url are ignored, and any failure, cancellation included, goes to
 * presenter.handleError with the view.
 */
package com.bralevo.unified.externalpage

import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class OpenWebPageHandler(// scope for ui thread activities like webView.loadUrl
    private val uiScope: LifecycleCoroutineScope,
    private val middleLayer: MiddleLayer,
    private val presenter: ExternalPagePresenter,
    private val view: ExternalPageContract.View
) : HtcmdCommandEventHandler("openWebPage") {
        override fun onCommand(command: Htcmd) {
                command["url"]?.let { url ->
                        uiScope.launch {
                                try {
                                        // The lookup runs off the main thread; execution comes
                                        // back to the UI scope's dispatcher before loadUrl.
                                        val ext = withContext(
                                            Dispatchers.IO + Job()
                                        ) {
                                                openWebPageUrl(middleLayer, url)
                                        }
                                        view.loadUrl(ext)
                                } catch (throwable: Throwable) {
                                        // cancellations are wrapped so the caller's class shows up in the error
                                        val error = if (throwable is CancellationException) {
                                                // The message names the class at index 2 of the
                                                // current thread's stack at catch time, and the
                                                // original cancellation stays attached as cause.
                                                CancellationException(
                                                    "Cancellation of " + Thread.currentThread().stackTrace[2].className,
                                                    throwable
                                                )
                                        } else {
                                                throwable
                                        }
                                        presenter.handleError(error, view)
                                }
                        }
                }
        }
}
