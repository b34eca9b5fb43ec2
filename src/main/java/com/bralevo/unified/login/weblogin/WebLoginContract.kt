/*
 * Splits the web login screen into three parts. The View loads the login page and hands htcmd urls
 * from the page to onHtcmd. The Presenter also acts as a web view controller and a retry target.
 * The Model is a command host that keeps the cookie-login flag, the biometrics policy and the
 * background state, and it builds the page url in the suspending getUrl.
 */
package com.bralevo.unified.login.weblogin

import com.bralevo.htcmd.CommandHost
import com.bralevo.htcmd.TitleView
import com.bralevo.htcmd.UrlInTabOpener
import com.bralevo.htcmd.UrlOpener
import com.bralevo.unified.commons.biometrics.BiometricsPolicy
import com.bralevo.unified.commons.webkit.CommonHtcmdsHandler
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.login.biometrics.web.WebBiometricsHelper
import com.bralevo.unified.webview.RetryActionView
import com.bralevo.unified.webview.WebViewControllerPresenter

/** The login screen that shows the licensee's login web page and logs in with what the page sends. */
interface WebLoginContract {

    interface View : BaseLoginContract.View, BaseLoginContract.FitToPlayResultHandlerView,
        BaseLoginContract.TermsAndConditionsResultHandlerView, UrlOpener, UrlInTabOpener, TitleView,
        WebBiometricsHelper.View {
        fun onHtcmd(url: String)
        /**
         * isWithUUID defaults to false, so callers can pass only the url.
         */
        fun loadUrl(url: String?, isWithUUID: Boolean = false): Boolean
        fun showLocalError(message: String)
        fun showRetryView()
        fun hideRetryDialog()
        fun onMitIdAuthHandler(js: String)
    }

    interface Presenter : BaseLoginContract.Presenter, WebViewControllerPresenter, RetryActionView {
        val commonHtcmdsHandler: CommonHtcmdsHandler
        fun onErrorButtonOkClicked()
    }

    interface Model : BaseLoginContract.Model, CommandHost {
        override var stayOnPageAfterLogin: Boolean
        /**
         * Read-only here; applyLoginWithCookies is the only setter in the contract, and
         * WebLoginModel only ever sets it to true.
         */
        val isLoginWithCookies: Boolean
        val biometricsPolicy: BiometricsPolicy
        fun applyLoginWithCookies()
        fun setBiometricsPolicy(policy: BiometricsPolicy)
        /**
         * In WebLoginModel this is forwarded to the web view client's command manager, which holds
         * back commands while the app is in the background.
         */
        fun setAppInBackground(inBackground: Boolean)
        fun htcmdTimeoutEnabled(): Boolean
        /**
         * Suspends during the url lookup; WebLoginModel throws GetUrls.GetUrlsException with
         * NO_CONNECTION when the device has no connection, and also registers the login cookies
         * for the url.
         */
        suspend fun getUrl(): String
    }
}
