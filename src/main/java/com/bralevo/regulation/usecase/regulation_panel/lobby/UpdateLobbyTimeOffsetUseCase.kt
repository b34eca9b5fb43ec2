/*
 * Writes the server time offset and time zone into the time items of the lobby regulation panel.
 * This only happens when server time is enabled both in the licensee status-bar settings and in
 * the user settings. The UI state flow, the shared login-change flow and a settings-change flow
 * are combined, so any of them can trigger a recompute. Logged-out users get a default
 * ServerTimeOffsetInfo.
 */
package com.bralevo.regulation.usecase.regulation_panel.lobby

import com.bralevo.core.model.ui.config.regulation.TimeRegulationItemConfig
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.userservice.UserService
import com.bralevo.regulation.usecase.regulation_panel.RegulationConfigUseCase
import com.bralevo.unified.commons.model.LicenseeSettings
import com.bralevo.unified.commons.model.servertime.ServerTimeOffsetInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class UpdateLobbyTimeOffsetUseCase(
    private val userService: UserService,
    private val umsService: UmsService,
    private val settings: Settings,
    private val licenseeSettings: LicenseeSettings,
) : RegulationConfigUseCase {

    private val settingsChangesFlow: Flow<Any> = flow {
        emit(settings.isServerTimeEnabled())
        emitAll(settings.observeChanges("isServerTimeEnabled"))
    }

    override fun invoke(flow: Flow<RegulationPanelUIState>): Flow<RegulationPanelUIState> =
        combine(
            flow,
            UpdateLobbyRegulationItemsVisibilityUseCase.getUserStateChangeFlow(userService), settingsChangesFlow
        ) { uiState, userState, _ ->
            if (!licenseeSettings.statusBar.isServerTimeEnabled) return@combine uiState
            if (!settings.isServerTimeEnabled()) return@combine uiState
            val serverTimeOffsetInfo =
                if (userState.isLoggedIn) umsService.serverTimeOffsetValue else ServerTimeOffsetInfo()
            uiState.copy(
                contentConfig = uiState.contentConfig.map {
                    // Non-time items pass through untouched.
                    if (it is TimeRegulationItemConfig) {
                        it.copy(
                            timeOffset = serverTimeOffsetInfo.offsetFromCurrentTimezone,
                            timeZone = serverTimeOffsetInfo.serverTimeZone
                        )
                    } else {
                        it
                    }
                }
            )
        }
}
