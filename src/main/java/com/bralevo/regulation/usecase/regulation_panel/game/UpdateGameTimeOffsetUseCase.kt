/*
 * Attaches a server time offset to regulation panel states. When server time is enabled in both
 * the licensee settings and the user settings, and the user is logged in, invoke starts a
 * background fetch from UmsService. The fetched offset, or a default ServerTimeOffsetInfo on
 * failure, goes into a state flow that every invoke call on one instance shares. The returned flow
 * merges each incoming panel state with that offset.
 */
package com.bralevo.regulation.usecase.regulation_panel.game

import com.bralevo.core.model.ui.config.regulation.IRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.TimeRegulationItemConfig
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.userservice.UserService
import com.bralevo.regulation.usecase.regulation_panel.RegulationConfigUseCase
import com.bralevo.unified.commons.model.LicenseeSettings
import com.bralevo.unified.commons.model.servertime.ServerTimeOffsetInfo
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.onNext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

class UpdateGameTimeOffsetUseCase(
    private val licenseeSettings: LicenseeSettings,
    private val settings: Settings,
    private val userService: UserService,
    private val umsService: UmsService
) : RegulationConfigUseCase {

    /**
     * Null means no offset is known yet, and the combine below then passes states through
     * unchanged.
     */
    private val serverTimeOffsetStateFlow = MutableStateFlow<ServerTimeOffsetInfo?>(null)

    override fun invoke(flow: Flow<RegulationPanelUIState>): Flow<RegulationPanelUIState> {
        if (licenseeSettings.statusBar.isServerTimeEnabled && settings.isServerTimeEnabled && userService.userState.isLoggedIn) {
            val context = Dispatchers.IO + Job()
            // Each qualifying invoke call launches a new fetch, and the latest result overwrites
            // any earlier one.
            ioScopeNonCancelable.launch(EmptyCoroutineContext) {
                try {
                    val serverTimeOffset = withContext(context) {
                        umsService.getServerTimeOffset()
                    }
                    serverTimeOffsetStateFlow.onNext(serverTimeOffset)
                } catch (e: Throwable) {
                    // Any failure, cancellation included, resets the offset to its defaults
                    if (e is CancellationException) {
                        serverTimeOffsetStateFlow.onNext(ServerTimeOffsetInfo())
                        // Rethrowing after the defaults are published keeps the coroutine
                        // finishing as cancelled.
                        throw CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
                    } else {
                        serverTimeOffsetStateFlow.onNext(ServerTimeOffsetInfo())
                    }
                }
            }
        }

        // The state flow already holds a value, so combine emits on the first panel state and
        // again on each later offset.
        return flow.combine(serverTimeOffsetStateFlow) { state, offset ->
            if (offset == null) {
                state
            } else {
                // Only time items are rewritten, and the order of the items is kept.
                val newContentConfig: List<IRegulationItemConfig> =
                    state.contentConfig.map { config ->
                        when (config) {
                            is TimeRegulationItemConfig -> config.copy(
                                timeOffset = offset.offsetFromCurrentTimezone,
                                timeZone = offset.serverTimeZone
                            )

                            else -> config
                        }
                    }
                state.copy(
                    contentConfig = newContentConfig
                )
            }
        }
    }
}
