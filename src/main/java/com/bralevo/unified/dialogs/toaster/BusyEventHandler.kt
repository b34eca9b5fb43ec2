/*
 * Reacts to each busy event from the game by recording on the delegate whether the game is busy
 * and, once it is idle, running any postponed toaster action after either removing that message or
 * clearing the postponed slot.
 */
package com.bralevo.unified.dialogs.toaster

import com.bralevo.unified.commons.busy.BusyManager
import com.bralevo.unified.utils.Logger

class BusyEventHandler(
    private val delegate: ToasterDelegate,
    @JvmField @PublishedApi internal val errorLogger: Logger
) : suspend (BusyManager.BusyEvent) -> Unit {
    override suspend fun invoke(event: BusyManager.BusyEvent) {
        try {
            val isGameRound = event.isGameRound
            val isAutoplay = event.isAutoplay
            // Either flag counts as busy; e.g. isGameRound false and isAutoplay true sets
            // isAutoPlay to true and returns early below.
            delegate.isAutoPlay = isGameRound || isAutoplay

            val toasterManager = delegate.toasterManager
            val postponedToaster = toasterManager?.postponedToaster
            if (isGameRound || isAutoplay || postponedToaster == null) {
                return
            }
            if (postponedToaster.removeOnAction) {
                delegate.onMessageRemoved(postponedToaster.index)
            } else {
                // The action was read into a local above, so clearing the slot here still lets
                // doAction run it.
                toasterManager?.postponedToaster = null
            }
            delegate.doAction(postponedToaster.action)
        } catch (e: Throwable) {
            // Failures are swallowed without being recorded.
        }
    }
}
