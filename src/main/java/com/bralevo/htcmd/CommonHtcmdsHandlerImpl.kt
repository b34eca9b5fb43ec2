/*
 * Builds the standard set of htcmd command handlers for web pages and hands it, together with any
 * caller-supplied extras, to MultipleHtcmdsHandler along with the listener registrar. Each handler
 * receives only the collaborators it needs from the constructor arguments. The middle layer
 * supplies analytics, deep-link navigation, repository configuration and the digital membership
 * card contract. Subclasses add their own handlers through extraCommands.
 */
package com.bralevo.htcmd

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.fa.FAHelper
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdDeepLinkHandler
import com.bralevo.unified.commons.webkit.HtcmdListenerRegistrar
import com.bralevo.unified.commons.webkit.HtcmdMessage
import com.bralevo.unified.commons.webkit.MultipleHtcmdsHandler
import com.bralevo.unified.header.BaseHeaderContract
import com.bralevo.unified.utils.coroutines.getIoScopeNonCancelable

/**
 * The class is open so page-specific variants can extend it. In the list passed to the superclass,
 * extraCommands come before the common handlers.
 */
open class CommonHtcmdsHandlerImpl(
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
    extraCommands: List<HtcmdCommandEventHandler> = emptyList()
) : MultipleHtcmdsHandler(
    registrar,
    extraCommands + createCommonCommands(
        middleLayer, navigator, urlContainer, urlOpener, commandHost, urlInTabOpener, uiScope, titleView, jsonCommandExecutor, context
    )
) {

    private companion object {

        /**
         * The list is built in the companion object because it is needed as a superclass
         * constructor argument, and instance members are not yet available at that point. The
         * result is a mutable list so the optional handler below can be appended to it.
         */
        private fun createCommonCommands(
            middleLayer: MiddleLayer,
            navigator: BaseHeaderContract.Navigator?,
            urlContainer: UrlContainer,
            urlOpener: UrlOpener,
            commandHost: CommandHost,
            urlInTabOpener: UrlInTabOpener,
            uiScope: LifecycleCoroutineScope,
            titleView: TitleView,
            jsonCommandExecutor: (HtcmdMessage) -> Unit,
            context: Context
        ) = mutableListOf(
            HtcmdCloseHandler(navigator),
            HtcmdDeepLinkHandler(middleLayer.deepLinkNavigator),
            FAHelper(),
            HtcmdRegistrationSuccessEventHandler(navigator, middleLayer, commandHost, urlContainer),
            HtcmdRegistrationCompletedEvent(navigator),
            HtcmdOpenCustomTabHandler(urlInTabOpener),
            HtcmdGoToExternalHandler(uiScope, middleLayer, urlOpener),
            HtcmdAccountCreatedHandler(middleLayer.analytics),
            HtcmdChangeTitleHandler(titleView),
            HtcmdPortalEventHandler(middleLayer.analytics),
            HtcmdActionCommandHandler(jsonCommandExecutor),
            HtcmdOpenSelectStateHandler(context),
            HtcmdGoToWelcomeHandler(navigator),
            HtcmdDownloadHandler(context, urlOpener)
        ).apply {
            // The configuration flag is read once, while the handler is being built. A later
            // change to the configuration does not add or remove the handler on an existing
            // instance.
            if (middleLayer.repository.configs.licenseeSettings.digitalCardAutoCreationEnabled) {
                // The digital membership handler runs on a non-cancelable IO scope rather than on
                // the supplied uiScope.
                add(
                    HtcmdDigitalMembershipRegistrationSuccessEventHandler(
                        middleLayer.digitalMembershipCardContract,
                        getIoScopeNonCancelable()
                    )
                )
            }
        }
    }
}
