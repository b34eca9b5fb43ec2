/*
 * Extends the common htcmd handler set for external pages by appending a game-launch handler after
 * the caller's extra commands. It also implements ExternalPageHtcmdHandler by forwarding login
 * requests to the registration-success handler already in the shared command list.
 */
package com.bralevo.htcmd

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdListenerRegistrar
import com.bralevo.unified.commons.webkit.HtcmdMessage
import com.bralevo.unified.header.BaseHeaderContract

/**
 * The launch handler is built from middle-layer parts: the games repository, the common lobby
 * dialogs and the licensee useBingoRoomAsRoomId flag. It is also given the analytics source page
 * passed in here.
 */
class ExternalPageHtcmdsHandlerImpl(
    middleLayer: MiddleLayer,
    navigator: BaseHeaderContract.Navigator?,
    urlContainer: UrlContainer,
    urlOpener: UrlOpener,
    commandHost: CommandHost,
    urlInTabOpener: UrlInTabOpener,
    uiScope: LifecycleCoroutineScope,
    titleView: TitleView,
    jsonCommandExecutor: (HtcmdMessage) -> Unit,
    registrar: HtcmdListenerRegistrar,
    context: Context,
    gameLauncher: GameLauncher,
    @AnalyticsEvent.AnalyticsEventType analyticsSourcePage: String,
    extraCommands: List<HtcmdCommandEventHandler>
) : CommonHtcmdsHandlerImpl(
    middleLayer,
    navigator,
    urlContainer,
    urlOpener,
    commandHost,
    urlInTabOpener,
    uiScope,
    titleView,
    jsonCommandExecutor,
    registrar,
    context,
    extraCommands + listOf(
        HtcmdLaunchGameHandler(
            gameLauncher, context,
            middleLayer.gamesRepository, middleLayer.lobby.commonDialogs, analyticsSourcePage,
            middleLayer.repository.configs.licenseeSettings.useBingoRoomAsRoomId
        )
    )
), ExternalPageHtcmdHandler {
    /**
     * Login reuses the HtcmdRegistrationSuccessEventHandler instance built by the common set. It
     * therefore runs with the same navigator, middle layer, command host and URL container that
     * handler received.
     */
    override fun doLogin(command: Htcmd, isRegistrationEvent: Boolean) {
        commands.find {
            it is HtcmdRegistrationSuccessEventHandler
        }.let {
            (it as HtcmdRegistrationSuccessEventHandler).doLogin(command, isRegistrationEvent)
        }
    }
}
