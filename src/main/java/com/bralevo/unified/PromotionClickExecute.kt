/*
 * Opens a promotion's external page. The URL is fetched on a supplied coroutine context, then
 * opened with the promotion's name and the action's post-message wrapper flag. Any failure,
 * cancellation included, is logged rather than rethrown, so the caller's coroutine carries on
 * after this returns.
 */
package com.bralevo.unified

import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.LobbyAction
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.utils.Logger
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.executePromotionClick(
    context: CoroutineContext,
    logger: Logger,
    promotionItem: PromotionItem,
    actionData: LobbyAction
) {
    try {
        // The URL is resolved on the given context, the page is opened on the caller's one
        val url = withContext(context) { requestPromotionUrl() }
        openUrl(
            ExternalPageParams(
                url,
                promotionItem.name,
                isUsePostMessageWrapper = actionData.isUsePostMessageWrapper
            )
        )
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) {
            // Cancellation is logged together with one frame taken from the current thread's
            // stack.
            logger.error("Cancellation of ${Thread.currentThread().stackTrace[2]}", throwable)
        } else {
            logger.error(throwable)
        }
    }
}
