/*
 * Keeps the login session timer item in the regulation panel state aligned with a session start
 * time taken from the server. It combines the incoming panel state, user state changes and a
 * cached start time, re-running whenever any of them emits. When server-based timing is off, the
 * state passes through unchanged. For a logged-in user with no cached value, it launches a fetch
 * and emits the user service's last session start time meanwhile. Logging out clears the cache.
 */
package com.bralevo.regulation.usecase.regulation_panel.lobby

import android.os.SystemClock

import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.config.regulation.SessionTimerRegulationItemConfig
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.userservice.UserService
import com.bralevo.regulation.usecase.regulation_panel.RegulationConfigUseCase
import com.bralevo.unified.commons.model.UserState
import com.bralevo.unified.commons.model.regulation.panel.RegulationPanelConfig
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.onNext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

class UpdateLobbyLoginSessionTimerUseCase(
    private val userService: UserService,
    private val panelConfig: RegulationPanelConfig,
    private val umsService: UmsService,
) : RegulationConfigUseCase {

    /**
     * Holds the session start on the device elapsed-realtime clock, or the sentinel when none is
     * known. Writing to it makes the combine emit again with the new value.
     */
    private val sessionTimeLoginOffsetStateFlow = MutableStateFlow(NO_FETCHED_SESSION_START_TIME)

    companion object {
        const val NO_FETCHED_SESSION_START_TIME = -1L
    }

    override fun invoke(flow: Flow<RegulationPanelUIState>): Flow<RegulationPanelUIState> =
        combine(
            flow,
            UpdateLobbyRegulationItemsVisibilityUseCase.getUserStateChangeFlow(userService),
            sessionTimeLoginOffsetStateFlow
        ) { state, user, timeOffset ->
            if (panelConfig.timer.isTimeBasedOnServer.not()) {
                return@combine state
            } else {
                if (user.isLoggedIn.not()) {
                    // Clearing the cache on logout makes the next login fetch a fresh offset.
                    if (timeOffset != NO_FETCHED_SESSION_START_TIME) {
                        sessionTimeLoginOffsetStateFlow.onNext(NO_FETCHED_SESSION_START_TIME)
                    }
                    return@combine state
                }
                return@combine if (timeOffset != NO_FETCHED_SESSION_START_TIME)
                    state.copyRegulationItemConfig(user, timeOffset)
                else {
                    // Fetch the server login offset and convert it to device elapsed realtime;
                    // on failure the current elapsed realtime is used instead
                    ioScopeNonCancelable.launch {
                        runCatching {
                            val loginOffsetMilliseconds = withContext(Dispatchers.IO + SupervisorJob()) {
                                umsService.getServerTimeLoginOffset()
                            }
                            // Converts the offset to the elapsed-realtime moment the session
                            // began, e.g. 500000 − 120000 = 380000.
                            SystemClock.elapsedRealtime() - loginOffsetMilliseconds
                        }.onSuccess {
                            sessionTimeLoginOffsetStateFlow.onNext(it)
                        }.onFailure {
                            // On failure the session is treated as starting now.
                            sessionTimeLoginOffsetStateFlow.onNext(SystemClock.elapsedRealtime())
                        }
                    }
                    // Returned before the fetch finishes, so the timer starts from this value and
                    // is replaced once the cache updates.
                    state.copyRegulationItemConfig(user, userService.lastUserSessionStartTime)
                }
            }
        }

    private fun RegulationPanelUIState.copyRegulationItemConfig(user: UserState, timeOffset: Long) =
        copy(
            contentConfig = contentConfig.map {
                // The cast assumes every LOGIN_SESSION_TIMER item is a
                // SessionTimerRegulationItemConfig. All other items are kept unchanged.
                if (it.itemType == RegulationItemType.LOGIN_SESSION_TIMER)
                    (it as SessionTimerRegulationItemConfig).copy(
                        isLoggedIn = user.isLoggedIn,
                        sessionStartTime = timeOffset
                    ) else it
            }
        )
}
