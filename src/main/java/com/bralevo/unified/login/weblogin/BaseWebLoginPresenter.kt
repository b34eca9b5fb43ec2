package com.bralevo.unified.login.weblogin

import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.htcmd.CommandHost
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.webkit.HtcmdMessage
import com.bralevo.unified.login.BaseLoginContract
import com.bralevo.unified.login.BaseLoginPresenter
import com.bralevo.unified.login.biometrics.BiometricsHelper
import com.bralevo.unified.login.loginpopups.LoginPopupsManager

/**
 * A login presenter whose screen is a web page. The page's login message (htcmd class 6) carries
 * the customer id and the stay-on-page choice, which are applied before the login is made.
 */
abstract class BaseWebLoginPresenter<V : BaseLoginContract.View, N : BaseLoginContract.Navigator, M : BaseLoginContract.Model>(
    middleLayer: MiddleLayer,
    biometricsHelper: BiometricsHelper?,
    view: V,
    navigator: N?,
    model: M,
    loginPopupsManager: LoginPopupsManager,
    uiScope: LifecycleCoroutineScope
) : BaseLoginPresenter<V, N, M>(middleLayer, biometricsHelper, view, navigator, model, loginPopupsManager, uiScope) {

    fun onLoginCommand(message: HtcmdMessage) {
        middleLayer.analytics.updateCustomerId(message.customerID)
        (model as? CommandHost)?.stayOnPageAfterLogin = message.isStayOnPage
    }
}
