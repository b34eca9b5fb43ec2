/*
 * Drives a screen that shows a shared WebView for messaging. Each onResume, unless an error was
 * shown before, shows progress, starts init and restarts event collection. Init sets up the
 * WebView only if it has no URL yet, within a 20-second limit, then shows it and hides progress. A
 * failure shows the error and sets isErrorShown, which blocks later reloads. Events from the view
 * model close the screen, hide progress or show the error.
 */
package com.bralevo.unified.messaging

import com.bralevo.unified.ui.BasePresenter
import com.bralevo.unified.webview.viewmodel.WebViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

abstract class MessagingPresenter(
    view: MessagingContract.View,
    val uiScope: CoroutineScope,
    navigator: MessagingContract.Navigator,
    private var isErrorShown: Boolean,
    val viewModel: WebViewModel,
) : BasePresenter<MessagingContract.View, MessagingContract.Navigator>(view, navigator),
    MessagingContract.Presenter {

    companion object {
        @JvmField
        val TIMEOUT: Long = TimeUnit.SECONDS.toMillis(20)
    }

    private var eventsJob: Job? = null

    private fun init() {
        uiScope.launch {
            try {
                val webView = viewModel.webView.value
                // A WebView that already has a URL is shown as it is, with no setup.
                if (webView.url.isNullOrEmpty()) {
                    withContext(Dispatchers.IO) {
                        withTimeout(TIMEOUT) {
                            // Setup the Shared WebView
                            // Timeout exception is caught in caller
                            withContext(Dispatchers.Main) {
                                // WebView calls must run on the main thread, so this hop leaves IO
                                // just for the injection.
                                viewModel.injectJSCallback(webView)
                            }
                            messagingWrapper.initWebView(webView)
                        }
                    }
                }
                view.show(webView)
                onInitialized()
            } catch (e: Throwable) {
                // A timeout is a CancellationException too, and shows the error below.
                if (e is CancellationException && e !is TimeoutCancellationException) {
                    // Plain cancellation, such as scope shutdown, is rethrown so the coroutine
                    // still ends cancelled and no error is shown.
                    throw CancellationException("Cancellation of ${Thread.currentThread().stackTrace[2].className}", e)
                }
                isErrorShown = true
                view.showError()
                view.hideProgress()
            }
        }
    }

    open fun observeEvents() {
        // Repeated resumes would otherwise stack collectors and handle each event more than once.
        eventsJob?.cancel()
        eventsJob = viewModel.events.flowOn(Dispatchers.IO).onEach {
            // A throwing handler is swallowed here so later events are still collected.
            runCatching {
                when(it) {
                    Event.CLOSED -> onClose()
                    Event.LOADED -> view.hideProgress()
                    Event.LOGIN_REQUIRED, Event.ERROR -> {
                        view.showError()
                        view.hideProgress()
                    }
                }
            }
        }.onCompletion { }.catch { }.launchIn(uiScope)
    }

    abstract val messagingWrapper: MessagingWrapperInterface

    // Navigation

    fun onClose() {
        navigator?.closeCurrentScreen()
    }

    override fun onErrorClosed() {
        onClose()
    }

    // Main

    fun onInitialized() {
        view.hideProgress()
    }

    override fun onResume() {
        if (!isErrorShown) {
            view.showProgress()
            init()
            observeEvents()
        }
    }
}
