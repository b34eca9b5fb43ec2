/*
 * Base for push handlers that turns a notification's link into an Intent addressed to this app's
 * own package. prepareDeeplinkIntent routes the URL through parseUrl. That method leaves non-web
 * links and links to the configured deep-linking host unchanged, but wraps other http or https
 * links in a notification webpage deeplink. prepareRegularIntent carries no data and uses a custom
 * open action. Both intents get the from-notification extra.
 */
package com.bralevo.middle.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import com.bralevo.middle.R

abstract class PushHandler(val context: Context, val pushSender: PushSender) {

    abstract fun handleRemoteMessage(remoteMessage: RemoteMessage)

    // External http(s) links are wrapped into an in-app webpage deeplink
    fun parseUrl(url: String?): Uri {
        val uri: Uri = Uri.parse(url)
        val host = context.getString(R.string.apps_flyer_unified_deep_linking_host)
        if (uri.scheme?.matches("^http|https$".toRegex()) == true && host != uri.host) {
            return Uri.Builder()
                .scheme("${context.packageName}.notification")
                .authority("pages")
                .appendPath("webpage")
                .appendQueryParameter("url", url)
                .build()

        }
        return uri
    }

    fun prepareDeeplinkIntent(url: String?) =
        Intent().apply {
            // Setting the package keeps the VIEW intent from resolving to other apps' activities.
            `package` = context.packageName
            action = "android.intent.action.VIEW"
            data = parseUrl(url)
            putExtra(FROM_NOTIFICATION, true)
            putExtra("isExternalDeepLinkSource", false)
        }

    fun prepareRegularIntent() =
        Intent().apply {
            `package` = context.packageName
            action = "com.bralevo.unified.PUSH_OPEN"
            putExtra(FROM_NOTIFICATION, true)
            putExtra("isExternalDeepLinkSource", false)
        }

    companion object {
        const val FROM_NOTIFICATION: String = "from_notification"

        var PUSH_TAG: String = "PushHandler"
    }
}
