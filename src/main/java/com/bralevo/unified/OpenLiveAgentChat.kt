package com.bralevo.unified

import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.utils.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/** Opens the live agent chat page; the page to open is looked up on the given context. */
internal suspend fun BaseActivity.openLiveAgentChat(context: CoroutineContext) {
    try {
        val chatUrl = withContext(context) {
            middleLayer.liveAgentChatHelper.getChatUrl()
        }
        openUrl(ExternalPageParams(chatUrl, I18N["LOBBY_CHAT_WINDOW_HEADER_TITLE"], true, true))
    } catch (e: Throwable) {
        Logger.e(e)
    }
}
