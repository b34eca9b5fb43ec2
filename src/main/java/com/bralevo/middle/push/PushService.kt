package com.bralevo.middle.push

import android.content.Context
import android.content.Intent
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.unified.commons.model.UserState

/**
 * A push SDK configured in the licensee SDK config, with the handler for its messages.
 */
abstract class PushService(
    val context: Context,
    val sdkInfo: SdkInfo,
    val pushSender: PushSender
) {
    abstract fun activate()

    abstract fun destroy()

    abstract fun getPushHandler(): PushHandler

    abstract fun onLogOut()

    abstract fun onNewIntent(intent: Intent, context: Context)

    abstract fun updateUserIdentity(userState: UserState)

    /** The key under which the SDK's messages carry the value [name] (e.g. "url"), if it maps one. */
    protected fun getDataKey(name: String): String? = sdkInfo.pushDataKeys?.get(name)
}
