package com.bralevo.middle.push.otherlevels

import android.content.Context
import com.bralevo.middle.push.PushHandler
import com.bralevo.middle.push.PushSender
import com.bralevo.middle.sdk.otherlevels.OtherLevelsWrapper
import com.google.firebase.messaging.RemoteMessage

/**
 * Remote messages of the OtherLevels SDK are shown by the SDK itself.
 */
class OtherLevelsPushHandler(context: Context, pushSender: PushSender) : PushHandler(context, pushSender) {

    override fun handleRemoteMessage(remoteMessage: RemoteMessage) {
        OtherLevelsWrapper.displayFirebaseNotification(remoteMessage)
    }
}
