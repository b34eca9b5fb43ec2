/*
 * Suspends while the push sender delivers the message with the given intent and an empty
 * extra-data map.
 */
package com.bralevo.unified.debug

import android.content.Intent
import com.bralevo.middle.push.PushMessage
import com.bralevo.middle.push.PushSender

suspend fun sendPushNotification(pushSender: PushSender, pushMessage: PushMessage, intent: Intent) {
    pushSender.sendNotification(pushMessage, emptyMap(), intent)
}
