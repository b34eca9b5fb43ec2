/*
 * Handles the "registersuccess" command by starting a login after sign-up. onCommand marks the
 * age-verification flow as post-registration when IDV is enabled, then calls doLogin unless
 * skipLogin is "true". doLogin does nothing for a logged-in user. Otherwise it reports the
 * customer id and sign-up event. Then, depending on the auto-login setting, it either clears
 * cookies and closes the screen, or gathers tokens and a resolved redirect URL into a Bundle for
 * navigator.showAutoLogin.
 */
package com.bralevo.htcmd

import android.os.Bundle
import android.text.TextUtils
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.dialogs.ageverification.AgeVerificationParamHelper
import com.bralevo.unified.header.BaseHeaderContract
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.utils.Utils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap

class HtcmdRegistrationSuccessEventHandler
(
    private val navigator: BaseHeaderContract.Navigator?,
    private val middleLayer: MiddleLayer,
    private val commandHost: CommandHost,
    private val urlContainer: UrlContainer,
    private val afterSignupUrl: String? = middleLayer.repository.configs.licenseeSettings.afterSignupUrl
) : HtcmdCommandEventHandler("registersuccess") {

    // Null or blank input comes back unchanged. Otherwise the URL is decoded as UTF-8 and resolved
    // against the currently shown URL.
    private fun decodeUrl(url: String?): String? {
        return if (url.isNullOrBlank()) {
            url
        } else {
            try {
                URLDecoder.decode(url, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                url
            }.let { decodedUrl ->
                Utils.handleRelativeUrl(decodedUrl, urlContainer.getShownUrl())
            }
        }
    }

    fun doLogin(
        command: Htcmd,
        isRegistrationEvent: Boolean = false
    ) {
        if(middleLayer.repository.userInfo.isLoggedIn) return

        val userName = command["username"]
        val password = command["password"]
        // Each value falls back to an alternate key when the first is absent, e.g. sessionToken
        // when there is no temptoken.
        val tempToken = command["temptoken"] ?: command["sessionToken"]
        val gToken = command["token"]

        middleLayer.analytics.updateCustomerId(command["customerID"] ?: command["userId"])
        if (isRegistrationEvent) {
            middleLayer.analytics.sendEvent(
                Events.just("on_sign_up").apply { withPlaceholder("{username}", userName) }
            )
        }

        if (!middleLayer.repository.configs.licenseeSettings.isAutoLoginEnabled) {
            middleLayer.cookies.clear()
            // A null navigator also matches this nullable type check, and the safe call then does
            // nothing.
            if (navigator is HeaderContract.CloseableScreen?) {
                navigator?.closeCurrentScreen()
            } else {
                navigator?.enqueueClosingCurrentScreen()
            }
            return
        } else {
            commandHost.stayOnPageAfterLogin = command.isStayOnPage

            // Only keys present in the command are put into the map, so it may be empty.
            val customTokens = HashMap<String, String>().apply {
                command["ukey"]?.let { put("ukey", it) }
                command["ExternalToken2"]?.let { put("ExternalToken2", it) }
                if (gToken != null) put("token", gToken)
            }
            var redirectUrl = decodeUrl(command["redirect_url"])
            if (!TextUtils.isEmpty(redirectUrl)) {
                try {
                    // The redirect is decoded a second time. '+' becomes %2B first so literal plus
                    // signs survive instead of turning into spaces: "a+b" becomes "a%2Bb", then
                    // decodes back to "a+b".
                    redirectUrl = URLDecoder.decode(redirectUrl!!.replace("+", "%2B"), "UTF-8")
                } catch (e: IllegalArgumentException) {
                    // keep the url as it is
                } catch (e: UnsupportedEncodingException) {
                    // keep the url as it is
                }
                // The non-null assertion holds because the emptiness check above excludes null.
                redirectUrl = Utils.handleRelativeUrl(redirectUrl!!, urlContainer.getShownUrl())
            }

            val info = Bundle().apply {
                putString("EXTRA_OPEN_URL_AFTER_SIGN_UP", afterSignupUrl)
                putBoolean("EXTRA_TRACK_REGISTRATION", isRegistrationEvent)
                putParcelable("EXTRA_GAME_INFO", commandHost.currentGame)
                putString("REDIRECT_URL", redirectUrl)
                putSerializable("CUSTOM_TOKENS", customTokens)
                putBoolean("STAY_ON_PAGE_AFTER_AUTO_LOGIN", command.isStayOnPage)
            }
            navigator?.showAutoLogin(userName, password, tempToken, gToken, info)
        }
    }

    override fun onCommand(command: Htcmd) {
        if (middleLayer.repository.configs.licenseeSettings.isIDVFlowEnabled) {
            AgeVerificationParamHelper.isAfterRegistration = true
        }
        // Only a value equal to "true", ignoring case, skips login; null, "yes" or "1" all lead to
        // doLogin.
        with(command["skipLogin"]) {
            if (this?.toBoolean() != true) doLogin(command, true)
        }
    }
}
