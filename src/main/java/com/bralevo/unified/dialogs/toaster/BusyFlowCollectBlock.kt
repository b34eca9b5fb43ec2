/*
 * On each Boolean it receives, starts a new collection of the current game's busy flow that
 * refreshes the toaster adapter. The job is kept in a Ref shared with the caller, so each call
 * cancels the old job and stores the new one, leaving only the latest collection running.
 */
package com.bralevo.unified.dialogs.toaster

import android.app.Activity
import com.bralevo.unified.html.game.HtmlGameContext
import com.bralevo.unified.multiple.MultipleGamesActivity
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelSafely
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class BusyFlowCollectBlock(
    private val gameOpenedJob: Ref.ObjectRef<Job?>,
    private val activity: Activity,
    private val delegate: ToasterDelegate,
    @JvmField @PublishedApi internal val errorLogger: Logger
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(ignored: Boolean) {
        try {
            gameOpenedJob.element?.cancelSafely()

            @Suppress("UNCHECKED_CAST")
            val gameContext = (activity as MultipleGamesActivity).getGameContextProvider().gameContext as HtmlGameContext
            val transformed = BusyFlowFilter(
                gameContext.gameBusyManager.busyFlow
            ).distinctUntilChanged()

            gameOpenedJob.element = transformed
                .flowOn(Dispatchers.IO)
                .onEach(AdapterRefreshCollector(delegate, Logger))
                .onCompletion<Boolean>(BooleanFlowCompletionNoop())
                .catch(AdapterRefreshErrorLogger(Logger))
                .launchIn(delegate.uiScope)
        } catch (e: Throwable) {
            // Failures are swallowed without being recorded.
        }
    }
}
