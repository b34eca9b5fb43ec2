/*
 * Drives the automatic game-removal settings screen. On resume it loads the downloaded-games size
 * off the main thread to show storage usage, and at once pushes the current auto-removal switch
 * and period to the view. User changes to the switch or period are reported to analytics, written
 * to game management, and echoed to the view with the localized weeks label.
 */
package com.bralevo.unified.gamemanagement.auto

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.header.HeaderPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GameManagementAutoPresenter(
    view: GameManagementAutoContract.View, navigator: GameManagementAutoContract.Navigator?,
    val middleLayer: MiddleLayer, val uiScope: CoroutineScope
) : HeaderPresenter<GameManagementAutoContract.View, GameManagementAutoContract.Navigator>(view, navigator),
    GameManagementAutoContract.Presenter {

    companion object {
        /**
         * Read once when the companion initializes; each use replaces "{0}" with the week count,
         * so a period of 4 puts 4 in its place.
         */
        @JvmField
        var WEEKS_STRING = I18N.get("LOBBY_GAME_MANAGEMENT_AUTO_REMOVAL_WEEKS_PLURAL")
    }

    // View Callbacks
    override fun onResume() {
        uiScope.launch {
            try {
                // The 250 ms delay and the size query run on the IO dispatcher; the view calls
                // below resume in uiScope's context.
                val downloadSize = withContext(Dispatchers.IO + SupervisorJob()) {
                    delay(250)
                    middleLayer.gameLayer.gameManagement.getDownloadedGamesSize()
                }
                // Used space is split so downloaded games are not counted twice: with 40 used and
                // 15 downloaded, the view gets 25 and then 15.
                view.setSizes(
                    middleLayer.gameLayer.gameManagement.totalSpace,
                    middleLayer.gameLayer.gameManagement.usedSpace - downloadSize,
                    downloadSize,
                    downloadSize, 0,
                    middleLayer.gameLayer.gameManagement.freeSpace
                )
                view.animateProgress()
            } catch (e: Throwable) {
                // Failures, cancellation included, leave the sizes untouched
            }
        }
        // Runs straight away, without waiting for the size load launched above.
        view.setAutoRemovalState(
            middleLayer.gameLayer.gameManagement.settings.autoRemovingStatus,
            middleLayer.gameLayer.gameManagement.settings.autoRemovingPeriod,
            WEEKS_STRING.replace(
                "{0}",
                middleLayer.gameLayer.gameManagement.settings.autoRemovingPeriod.toString()
            )
        )
        view.setAutoRemovalStatus(middleLayer.gameLayer.gameManagement.settings.autoRemovingStatus)
    }

    // View Callbacks
    override fun setAutoRemovalStatus(status: Boolean) {
        middleLayer.analytics.sendEvent(Events.just(if (status) "auto_game_removal_on" else "auto_game_removal_off"))
        middleLayer.gameLayer.gameManagement.autoRemovingStatus = status
        // Turning removal off also resets the period to the configured default and refreshes the
        // view; turning it on leaves period and view as they are.
        if (!status) {
            middleLayer.gameLayer.gameManagement.autoRemovingPeriod =
                middleLayer.repository.configs.gamesAutoremovalConfig.defaultValue
            view.setAutoRemovalState(
                status,
                middleLayer.repository.configs.gamesAutoremovalConfig.defaultValue,
                WEEKS_STRING.replace(
                    "{0}",
                    middleLayer.repository.configs.gamesAutoremovalConfig.defaultValue
                        .toString()
                )
            )
        }
    }

    override fun setAutoRemovalValue(value: Int) {
        val event = Events.just("auto_game_removal_frequency")
        event.withPlaceholder("{auto_game_removal_frequency}", value.toString())
        middleLayer.analytics.sendEvent(event)
        middleLayer.gameLayer.gameManagement.autoRemovingPeriod = value
        // The status comes from settings, while the period comes from the argument.
        view.setAutoRemovalState(
            middleLayer.gameLayer.gameManagement.settings.autoRemovingStatus, value,
            WEEKS_STRING.replace("{0}", value.toString())
        )
    }
}
