/*
 * Drives the app-update screen by choosing between a forced and an optional update prompt and
 * handling the download button. On download it either opens a store page or streams update events
 * from the middle layer's update manager into the view. onResume first shows download progress,
 * then either resumes an active update or shows the prompt that matches isForce. Button clicks on
 * optional updates are traced to analytics, and updateJob holds the running event collection so
 * each new download replaces the previous one.
 */
package com.bralevo.unified.update

import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.middle.update.ErrorEvent
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class UpdatePresenter(
    private val middleLayer: MiddleLayer,
    private val view: UpdateContract.View,
    private val navigator: UpdateContract.Navigator,
    private val updateGoogleUrlFromJson: String?,
    private val isForce: Boolean,
    private val isGooglePlay: Boolean,
    private val uiScope: LifecycleCoroutineScope
) : UpdateContract.Presenter {
    /**
     * Collection of the update flow launched in uiScope; it is null until the first
     * non-Google-Play download.
     */
    private var updateJob: Job? = null

    override fun onPause() {
    }

    override fun onResume() {
        view.showUpdateDownloadProgress()
        // An update that is already running goes back through the download path so its progress is
        // shown again; with isGooglePlay set, this opens a store page instead.
        if (middleLayer.updateManager.isUpdateActive()) {
            onDownloadClicked()
        } else {
            if (isForce) {
                view.showForceUpdate()
            } else {
                view.showOptionalUpdate()
            }
        }
    }

    override fun onContinueClicked() {
        navigator.navigateBack()

        // Only optional updates are traced; a forced update sends no analytics event here.
        if (!isForce) {
            middleLayer.analytics.traceEvent(
                "not_force_app_update",
                mapOf("{update_button_click}" to "LOBBY_UPDATE_OPTIONAL_UPDATE_CONTINUE")
            )
        }
    }

    override fun onDownloadClicked() {

        if (!isForce) {
            middleLayer.analytics.traceEvent(
                "not_force_app_update",
                mapOf("{update_button_click}" to "LOBBY_UPDATE_OPTIONAL_UPDATE_DOWNLOAD")
            )
        }

        if (isGooglePlay) {
            // The JSON link is used only when it is non-null and accepted by isGooglePlayLink;
            // otherwise the generic app page opens.
            if (updateGoogleUrlFromJson != null && AndroidUtils.isGooglePlayLink(
                    updateGoogleUrlFromJson
                )
            ) {
                navigator.navigateToGooglePlayExternalPage(updateGoogleUrlFromJson)
            } else {
                navigator.navigateToGooglePlayAppPage()
            }
        } else {
            view.showUpdateDownloadProgress()
            // Cancelling before relaunching leaves a single collector updating the view, for
            // example when onResume calls this again while an update is active.
            updateJob?.cancel()
            updateJob = middleLayer.updateManager.update()
                .flowOn(Dispatchers.IO)
                .onEach { event ->
                    try {
                        // intData holds the progress for type 2 and the force flag for type 3
                        when (event.type) {
                            0 -> {
                                // Type 0 shows an error only for ErrorEvent instances; other
                                // type-0 events are ignored.
                                if (event is ErrorEvent) view.showError()
                            }
                            1 -> {
                                view.setUpdateDownloadProgress(0)
                            }
                            2 -> {
                                view.setUpdateDownloadProgress(event.intData)
                            }
                            3 -> {
                                // Any intData other than 1, such as 0, gives the optional prompt.
                                if (event.intData == 1) {
                                    view.showForceUpdate()
                                } else {
                                    view.showOptionalUpdate()
                                }
                            }
                            else -> Logger.error(LOG_TAG, "Unknown event type: $event")
                        }
                    } catch (e: Throwable) {
                        // Exceptions thrown by view calls are caught here, so the collection
                        // continues with later events.
                        view.showError()
                    }
                }
                .onCompletion {

                }
                .catch {
                    // This handles exceptions from upstream of this operator that onEach did not
                    // catch; after one occurs the collection ends.
                    view.showError()
                }.launchIn(uiScope)
        }
    }

    override fun onBackPressed() {
        // Back is ignored while the update is forced, so the user cannot leave this screen that
        // way.
        if (!isForce) {
            navigator.navigateBack()
        }
    }

    companion object {
        const val LOG_TAG = "UpdatePresenter"
    }
}
