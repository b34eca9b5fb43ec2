/*
 * Presenter for the sportsbook wrapper that keeps all behaviour of the base presenter except URL
 * resolution. It turns the raw URL given at construction into the final address through the middle
 * layer. The client type from licensee settings is added as request parameters.
 */
package com.bralevo.unified.sportswrapper.sportsbook

import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.sportswrapper.BaseSportsWrapperPresenter
import com.bralevo.unified.sportswrapper.SportsWrapperContract
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.webview.viewmodel.LaunchStateContainer

class SportsbookWrapperPresenter(
    val rawUrl: String,
    middleLayer: MiddleLayer,
    view: SportsWrapperContract.View,
    navigator: SportsWrapperContract.Navigator,
    uiScope: LifecycleCoroutineScope,
    webViewClient: UnifiedWebViewClient,
    launchStateContainer: LaunchStateContainer
) : BaseSportsWrapperPresenter(middleLayer, view, navigator, uiScope, webViewClient, launchStateContainer) {

    /**
     * The argument is ignored; the result always comes from `rawUrl` plus a parameter map built
     * from the configured client type.
     */
    override suspend fun getUrl(nothing: String?): String {
        return middleLayer.getUrls.getUrl(rawUrl,
            paramsMap = Utils.clientTypeParamMap(middleLayer.repository.configs.licenseeSettings.clientType))
    }
}
