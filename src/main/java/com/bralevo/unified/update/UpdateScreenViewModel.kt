/*
 * Drives the app-update screen: it builds the first UI state from the update screen config and
 * exposes it, with a separate navigation action, as read-only state flows that only this class
 * writes. At creation, and again on confirmation or dismissal, it either resumes an update that
 * the update manager reports as active or shows the force or optional prompt, chosen by
 * intentData.isForce. updateActive either emits a Google Play navigation action or collects the
 * update manager's event flow in viewModelScope. It maps each event onto an updateState.
 */
package com.bralevo.unified.update

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bralevo.core.model.ui.updatescreen.IntentData
import com.bralevo.core.model.ui.updatescreen.UpdateScreenNavigationAction
import com.bralevo.core.model.ui.updatescreen.UpdateScreenUIState
import com.bralevo.core.model.ui.updatescreen.UpdateScreenUpdateState
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.update.ErrorEvent
import com.bralevo.regulation.usecase.update.GetUpdateScreenConfigUseCase
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.utils.coroutines.cancelSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

internal class UpdateScreenViewModel(
    private val middleLayer: MiddleLayer,
    private val intentData: IntentData,
    application: Application,
) : AndroidViewModel(application) {
    /**
     * Holds the collection started by the latest non-Play call to updateActive; it stays null
     * until then.
     */
    private var updateJob: Job? = null

    /**
     * Starts at Idle. A StateFlow drops a value equal to the current one, so a second NavigateBack
     * set while the first is still current is not delivered again to a collector.
     */
    private val _navigationScreenStateFlow =
        MutableStateFlow<UpdateScreenNavigationAction>(UpdateScreenNavigationAction.Idle)
    val navigationScreenStateFlow = _navigationScreenStateFlow.asStateFlow()

    private val commonStyles = middleLayer.repository.commonStyles

    private val getUpdateScreenConfigUseCase = GetUpdateScreenConfigUseCase(
        intentData = intentData,
        context = getApplication<Application>(),
        settings = middleLayer.settings,
    )

    /**
     * The initial state comes from the config use case, given the two styles looked up with the
     * companion keys. Its updateState is then overwritten in init, during construction, before any
     * outside collector can read the flow.
     */
    private val _updateScreenUiState: MutableStateFlow<UpdateScreenUIState> = MutableStateFlow(
        value = getUpdateScreenConfigUseCase.get(
            updateScreenStyle = commonStyles.getConfigStyle(
                STYLE_CONFIG_TYPE,
            ),
            downloadAlertStyle = commonStyles.getConfigStyle(
                STYLE_CONFIG_ALERT,
            ),
        ),
    )

    val updateScreenUiState = _updateScreenUiState.asStateFlow()

    val appContext: Context
        get() = getApplication<Application>()

    /**
     * An update already running in the update manager takes priority, so recreating the screen
     * resumes it instead of showing the prompt again. Otherwise a forced update starts with
     * isStarted = true and an optional one with false.
     */
    init {
        if (middleLayer.updateManager.isUpdateActive()) {
            updateActive()
        } else {
            if (intentData.isForce) {
                _updateScreenUiState.update {
                    it.copy(
                        updateState = UpdateScreenUpdateState.ForceUpdate(
                            isStarted = true,
                        ),
                    )
                }
            } else {
                _updateScreenUiState.update {
                    it.copy(
                        updateState = UpdateScreenUpdateState.OptionalUpdate(
                            isStarted = false,
                        ),
                    )
                }
            }
        }
    }

    /**
     * For a forced update the navigation state is left unchanged, so back presses never produce
     * NavigateBack from here.
     */
    fun onBackPressed() {
        if (!intentData.isForce) {
            _navigationScreenStateFlow.update { UpdateScreenNavigationAction.NavigateBack }
        }
    }

    fun onDownloadClicked() {
        updateActive()
    }

    /**
     * Repeats the decision made in init: resume the update if the manager reports it as active,
     * otherwise reset the prompt state for force or optional.
     */
    fun onConfirmation() {
        if (middleLayer.updateManager.isUpdateActive()) {
            updateActive()
        } else {
            if (intentData.isForce) {
                _updateScreenUiState.update {
                    it.copy(
                        updateState = UpdateScreenUpdateState.ForceUpdate(
                            isStarted = true,
                        ),
                    )
                }
            } else {
                _updateScreenUiState.update {
                    it.copy(
                        updateState = UpdateScreenUpdateState.OptionalUpdate(
                            isStarted = false,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Analytics are sent only for optional updates. When isGooglePlay is set, the method only
     * emits a navigation action: the external page if the JSON URL is non-null and passes
     * isGooglePlayLink, else the app's Play page. Otherwise it starts a new collection of the
     * update manager's flow.
     */
    fun updateActive() {
        if (!intentData.isForce) {
            middleLayer.analytics.sendEvent(
                Events.just("not_force_app_update")
                    .withPlaceholder("{update_button_click}", "LOBBY_UPDATE_OPTIONAL_UPDATE_DOWNLOAD"),
            )
        }
        if (intentData.isGooglePlay) {
            val updateGoogleUrlFromJson = intentData.updateGoogleUrlFromJson
            if (updateGoogleUrlFromJson != null && AndroidUtils.isGooglePlayLink(
                    updateGoogleUrlFromJson,
                )
            ) {
                _navigationScreenStateFlow.update {
                    UpdateScreenNavigationAction.NavigateToGooglePlayExternalPage(
                        updateGoogleUrlFromJson,
                    )
                }
            } else {
                _navigationScreenStateFlow.update {
                    UpdateScreenNavigationAction.NavigateToGooglePlayAppPage
                }
            }
        } else {
            // The previous job goes through cancelSafely before the reference is replaced, so
            // updateJob always points at the newest collection.
            updateJob.cancelSafely()
            // flowOn moves only the upstream update flow to Dispatchers.IO. onEach, catch and the
            // state updates run on viewModelScope's dispatcher.
            updateJob = middleLayer.updateManager.update()
                .flowOn(Dispatchers.IO)
                .onEach { event ->
                    try {
                        // event.type selects the state. 0 gives Error for an ErrorEvent and Idle
                        // otherwise. 1 gives Progress at 0. 2 gives Progress with intData as the
                        // value. 3 gives ForceUpdate when intData is 1 and OptionalUpdate for any
                        // other value. Any other type falls back to Idle. For example, type 2 with
                        // intData 40 gives Progress(progress = 40, isForce = intentData.isForce).
                        when (event.type) {
                            0 -> {
                                if (event is ErrorEvent) {
                                    _updateScreenUiState.update {
                                        it.copy(
                                            updateState = UpdateScreenUpdateState.Error(
                                                throwable = event.throwable,
                                                isForce = intentData.isForce,
                                            ),
                                        )
                                    }
                                } else {
                                    _updateScreenUiState.update {
                                        it.copy(
                                            updateState = UpdateScreenUpdateState.Idle(
                                                isForce = intentData.isForce,
                                            ),
                                        )
                                    }
                                }
                            }

                            1 -> {
                                _updateScreenUiState.update {
                                    it.copy(
                                        updateState = UpdateScreenUpdateState.Progress(
                                            progress = 0,
                                            isForce = intentData.isForce,
                                        ),
                                    )
                                }
                            }

                            2 -> _updateScreenUiState.update {
                                it.copy(
                                    updateState = UpdateScreenUpdateState.Progress(
                                        progress = event.intData,
                                        isForce = intentData.isForce,
                                    ),
                                )
                            }

                            3 -> {
                                when (event.intData) {
                                    // Here isStarted copies intentData.isForce. In init it is
                                    // fixed to true for the force prompt and false for the
                                    // optional one.
                                    1 -> {
                                        _updateScreenUiState.update {
                                            it.copy(
                                                updateState = UpdateScreenUpdateState.ForceUpdate(
                                                    isStarted = intentData.isForce,
                                                ),
                                            )
                                        }
                                    }

                                    else -> _updateScreenUiState.update {
                                        it.copy(
                                            updateState = UpdateScreenUpdateState.OptionalUpdate(
                                                isStarted = intentData.isForce,
                                            ),
                                        )
                                    }
                                }
                            }

                            else -> {
                                _updateScreenUiState.update {
                                    it.copy(
                                        updateState = UpdateScreenUpdateState.Idle(
                                            isForce = intentData.isForce,
                                        ),
                                    )
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // An exception thrown while mapping one event becomes an Error state
                        // without ending the collection, so later events still update the screen.
                        _updateScreenUiState.update {
                            it.copy(
                                updateState = UpdateScreenUpdateState.Error(
                                    throwable = e,
                                    isForce = intentData.isForce,
                                ),
                            )
                        }
                    }
                }.onCompletion {
                }.catch { e ->
                    _updateScreenUiState.update {
                        // Only upstream failures reach this catch. They end the collection and are
                        // turned into an Error state instead of propagating into viewModelScope.
                        it.copy(
                            updateState = UpdateScreenUpdateState.Error(
                                throwable = e,
                                isForce = intentData.isForce,
                            ),
                        )
                    }
                }.launchIn(scope = viewModelScope)
        }
    }

    /**
     * NavigateBack is emitted for both kinds of update. Only the optional case is recorded in
     * analytics, with the CONTINUE value in place of the button placeholder.
     */
    fun onContinueClicked() {
        _navigationScreenStateFlow.update { UpdateScreenNavigationAction.NavigateBack }
        if (!intentData.isForce) {
            middleLayer.analytics.sendEvent(
                Events.just("not_force_app_update")
                    .withPlaceholder("{update_button_click}", "LOBBY_UPDATE_OPTIONAL_UPDATE_CONTINUE"),
            )
        }
    }

    /**
     * Dismissing follows the same resume-or-reset decision as init and onConfirmation.
     */
    fun onDismissRequest() {
        if (middleLayer.updateManager.isUpdateActive()) {
            updateActive()
        } else {
            if (intentData.isForce) {
                _updateScreenUiState.update {
                    it.copy(
                        updateState = UpdateScreenUpdateState.ForceUpdate(
                            isStarted = true,
                        ),
                    )
                }
            } else {
                _updateScreenUiState.update {
                    it.copy(
                        updateState = UpdateScreenUpdateState.OptionalUpdate(
                            isStarted = false,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Keys passed to commonStyles.getConfigStyle, the first for the screen style and the second
     * for the download alert style.
     */
    companion object {
        const val STYLE_CONFIG_TYPE = "screen_update:update_screen"
        const val STYLE_CONFIG_ALERT = "alert:alert_"
    }
}
