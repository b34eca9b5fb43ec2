package com.bralevo.middle.bottomtoast.inbox

import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The inbox notifications of the window session: counts the unread ones (the badge of the inbox
 * menu item) and hands each to [callback] (the bottom toast).
 */
class InboxMessagesManager(inboxNotificationFlow: Flow<Message>) {

    var callback: ((Message) -> Unit)? = null

    val inboxMessagesStateFlow = MutableStateFlow(0)

    init {
        inboxNotificationFlow
            .onEach { message ->
                inboxMessagesStateFlow.value = inboxMessagesStateFlow.value + 1
                callback?.invoke(message)
            }
            .catch { Logger.e(it) }
            .launchIn(uiScopeNonCancelable)
    }
}
