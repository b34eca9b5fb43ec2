/*
 * Holds an inbox notification's id, title and body text.
 */
package com.bralevo.middle.bottomtoast.inbox

import com.bralevo.inbox.gateway.messages.INBOX_ReceiveNotification

data class Message(val id: String = "12345", val title: String = "Test title", val message: String = "test message") {

    companion object {
        /**
         * Maps subject to title and body to message. A missing id, subject or body becomes an
         * empty string. A missing messageDetails map throws an exception.
         */
        fun create(response: INBOX_ReceiveNotification): Message = with((response.data.payload as Map<*, *>)["messageDetails"] as Map<*, *>) {
            Message(get("id") as String? ?: "", get("subject") as String? ?: "", get("body") as String? ?: "")
        }
    }
}
