/*
 * Sets the visibility of each lobby regulation panel item from the panel config, choosing the
 * logged-in or logged-out flag by the user's current login state. invoke combines the incoming UI
 * state flow with a login-change flow. On each emission it maps every content config through
 * updateRegulationItemVisibility. The companion's login-change flow is also used by
 * UpdateLobbyTimeOffsetUseCase. As a side effect, that flow clears
 * AgeVerificationParamHelper.isAfterRegistration whenever a logged-out state passes through it.
 */
package com.bralevo.regulation.usecase.regulation_panel.lobby

import com.bralevo.core.model.ui.config.regulation.ClickableRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.IRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.config.regulation.SessionTimerRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.TimeRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.checkClickableItemType
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.middle.userservice.UserService
import com.bralevo.regulation.usecase.regulation_panel.RegulationConfigUseCase
import com.bralevo.unified.commons.model.UserState
import com.bralevo.unified.commons.model.regulation.panel.RegulationPanelConfig
import com.bralevo.unified.dialogs.ageverification.AgeVerificationParamHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

internal class UpdateLobbyRegulationItemsVisibilityUseCase(
    private val panelConfig: RegulationPanelConfig,
    private val userService: UserService,
) : RegulationConfigUseCase {

    /**
     * combine emits nothing until both the UI state and the login flow have emitted once, then
     * re-emits with the latest of each whenever either changes.
     */
    override fun invoke(flow: Flow<RegulationPanelUIState>): Flow<RegulationPanelUIState> =
        flow.combine(getUserStateChangeFlow(userService)) { uiState, userState ->
            val newContentConfig = uiState.contentConfig.map { config ->
                updateRegulationItemVisibility(config, userState.isLoggedIn)
            }
            uiState.copy(contentConfig = newContentConfig)
        }

    private fun updateRegulationItemVisibility(
        config: IRegulationItemConfig,
        isLoggedIn: Boolean
    ): IRegulationItemConfig {
        // All five flags are worked out on every call, whatever the config's kind, so each item in
        // the list pays for the full set of lookups.
        val isTimeEnabled =
            if (isLoggedIn) panelConfig.time.isLobbyLoggedInEnabled else panelConfig.time.isLobbyLoggedOutEnabled
        val isTimerEnabled =
            if (isLoggedIn) panelConfig.timer.isLobbyLoggedInEnabled else panelConfig.timer.isLobbyLoggedOutEnabled
        val isDateEnabled =
            if (isLoggedIn) panelConfig.date.isLobbyLoggedInEnabled else panelConfig.date.isLobbyLoggedOutEnabled
        val isRegulationLogoEnabled = if (isLoggedIn) panelConfig.regulationLogo.isLobbyLoggedInEnabled else
            panelConfig.regulationLogo.isLobbyLoggedOutEnabled
        val isRegulationTextEnabled =
            if (isLoggedIn) panelConfig.regulationLabel.isLobbyLoggedInEnabled else
                panelConfig.regulationLabel.isLobbyLoggedOutEnabled
        // Only the first branch matches by class; the later ones match on itemType and then cast,
        // so each of those item types must come with the config class it is cast to.
        return when {
            config is TimeRegulationItemConfig -> config.copy(
                config = config.config.copy(isVisible = isTimeEnabled)
            )

            config.itemType == RegulationItemType.LOGIN_SESSION_TIMER -> (config as SessionTimerRegulationItemConfig).copy(
                config = config.config.copy(isVisible = isTimerEnabled)
            )

            // The whole item shows if either part is enabled, and each part keeps its own flag:
            // with the logo enabled and the label disabled, the item and image are visible and the
            // text is hidden.
            config.checkClickableItemType(RegulationItemType.REGULATIONS) -> (config as ClickableRegulationItemConfig).copy(
                config = config.config.copy(
                    isVisible = isRegulationLogoEnabled || isRegulationTextEnabled,
                    imageConfig = config.config.imageConfig.copyWithVisibility(isVisible = isRegulationLogoEnabled),
                    textConfig = config.config.textConfig.copyWithVisibility(isVisible = isRegulationTextEnabled),
                )
            )

            // Unlike the other branches, DATE sets isVisible on the config itself, not on a nested
            // config.
            config.itemType == RegulationItemType.DATE -> (config as RegulationItemConfig).copy(isVisible = isDateEnabled)

            else -> config
        }
    }

    companion object {
        /**
         * The comparator lets a value through only when isLoggedIn flips: states true, true, false
         * emit the first true and then false, and other UserState changes are dropped.
         */
        fun getUserStateChangeFlow(userService: UserService): Flow<UserState> = userService.getUserStateFlow()
            .distinctUntilChanged { old, new -> old.isLoggedIn == new.isLoggedIn }
            .onEach {
                // Reset the after-registration flag once the user is logged out
                if (!it.isLoggedIn) {
                    // Because this sits in onEach, it runs once for each collector on every
                    // logged-out emission that passes the filter.
                    AgeVerificationParamHelper.isAfterRegistration = false
                }
            }
    }
}
