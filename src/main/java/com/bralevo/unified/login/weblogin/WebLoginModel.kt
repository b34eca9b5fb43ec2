package com.bralevo.unified.login.weblogin

import android.content.Context
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.biometrics.BiometricsLogin
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.biometrics.BiometricsPolicy
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient

/**
 * The web login page: its address is the licensee's login url; commands that arrive while the app
 * is in the background wait in the web view client's command manager. The page's login message
 * sets the biometrics policy and whether the login is made with the page's cookies.
 */
class WebLoginModel(
    val biometricsLogin: BiometricsLogin,
    context: Context,
    val middleLayer: MiddleLayer,
    private val webViewClient: UnifiedWebViewClient,
    getUrls: GetUrls,
    gameInfo: GameInfo?,
    action: ActionType?,
    menuItemStyle: MenuItemWrapperStyle?,
    stayOnPageAfterLogin: Boolean,
    analyticsParams: Map<String, String>?,
    afterLoginAction: AfterLoginAction?
) : BaseWebLoginModel(context, getUrls, gameInfo, action, menuItemStyle, stayOnPageAfterLogin, analyticsParams, afterLoginAction),
    WebLoginContract.Model {

    override var isLoginWithCookies = false
        private set
    override var biometricsPolicy = BiometricsPolicy.EMPTY
        private set

    override fun applyLoginWithCookies() {
        isLoginWithCookies = true
    }

    override fun setBiometricsPolicy(policy: BiometricsPolicy) {
        biometricsPolicy = policy
    }

    override fun setAppInBackground(inBackground: Boolean) {
        webViewClient.commandManager.appInBackground = inBackground
    }

    override fun htcmdTimeoutEnabled(): Boolean = context.resources.getBoolean(R.bool.web_login_htcmd_timeout_enabled)

    override suspend fun getUrl(): String {
        if (!AndroidUtils.hasConnection(context)) throwNoConnectionException(null)
        val url = getUrls.getUrl(UrlType.LOGIN)
        middleLayer.cookies.addCookieForUrlId(UrlType.LOGIN.id, url)
        return url
    }
}
