/*
 * Presenter for the sports insights page that relies on the base sports wrapper for everything
 * except two steps. It builds the page URL from the fragment's raw URL plus client-type
 * parameters, and it sends an analytics event whenever a page finishes loading.
 */
package com.bralevo.unified.sportswrapper.insights

import androidx.lifecycle.LifecycleCoroutineScope

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.sportswrapper.BaseSportsWrapperPresenter
import com.bralevo.unified.sportswrapper.SportsWrapperContract
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.webview.viewmodel.SportWebViewModel

class SportInsightsWrapperPresenter(
        val rawUrl: String,
        middleLayer: MiddleLayer,
        view: SportsWrapperContract.View,
        navigator: SportsWrapperContract.Navigator,
        webViewClient: UnifiedWebViewClient,
        viewModel: SportWebViewModel,
        uiScope: LifecycleCoroutineScope,
) : BaseSportsWrapperPresenter(middleLayer, view, navigator, uiScope, webViewClient, viewModel) {

    /**
     * menuId is ignored: the URL always comes from rawUrl and a parameter map built from the
     * configured client type.
     */
    override suspend fun getUrl(menuId: String?): String {
        return middleLayer.getUrls.getUrl(rawUrl, paramsMap = Utils.clientTypeParamMap(middleLayer.repository.configs.licenseeSettings.clientType))
    }

    override fun onPageFinished(url: String) {
        // The base handling runs first, then the event is sent on every onPageFinished call, not
        // only once per screen.
        super.onPageFinished(url)
        middleLayer.analytics.sendEvent(Events.just("sports_insights_opened"))
    }
}
