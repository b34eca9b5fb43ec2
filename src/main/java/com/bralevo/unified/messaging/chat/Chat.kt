package com.bralevo.unified.messaging.chat

import android.webkit.WebView
import com.bralevo.middle.data.Repository
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.messaging.MessagingWrapperInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * The platform's own chat: its page (url id "chat") opens in the shared WebView, signed in with
 * the user's web chat token.
 */
class Chat(
    repository: Repository,
    private val getUrls: GetUrls,
    private val userService: UserService,
    okHttpClient: OkHttpClient
) : MessagingWrapperInterface {

    override suspend fun initWebView(webView: WebView) {
        val token = userService.getWebChatTempToken().orEmpty()
        val url = getUrls.getUrl("chat", paramsMap = mapOf("token" to token))
        withContext(Dispatchers.Main) { webView.loadUrl(url) }
    }
}
