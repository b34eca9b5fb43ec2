/*
 * Feeds messages into InboxMessagesManager through the flow it collects, then checks its unread
 * count and the callback that each message is handed to.
 */
package com.bralevo.middle.bottomtoast.inbox

import android.os.Looper
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An inbox notification of the window session raises the unread count and reaches the bottom toast. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InboxMessagesManagerTest {

    @Test
    fun inboxNotificationCountsAndReachesTheToast() {
        // The extra buffer lets tryEmit succeed without a suspending emit.
        val notifications = MutableSharedFlow<Message>(extraBufferCapacity = 4)
        val manager = InboxMessagesManager(notifications)
        val toasts = mutableListOf<Message>()
        manager.callback = { toasts += it }
        // Idling first lets the manager start collecting; a shared flow with no replay drops
        // anything emitted before a collector is present.
        shadowOf(Looper.getMainLooper()).idle()

        notifications.tryEmit(Message("1", "Bonus", "You got a bonus"))
        notifications.tryEmit(Message("2", "News", "Read me"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, manager.inboxMessagesStateFlow.value)
        assertEquals(listOf("1", "2"), toasts.map { it.id })
    }
}
