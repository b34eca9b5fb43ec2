package com.bralevo.unified.sportswrapper.kambi

import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.sportswrapper.BaseSportsWrapperPresenter
import com.bralevo.unified.sportswrapper.SportsWrapperContract
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.webview.viewmodel.LaunchStateContainer
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The Kambi sports page: subPage holds the URL id of the page shown, and its menu items switch it.
 */
class KambiSportsWrapperPresenter(
    middleLayer: MiddleLayer,
    view: SportsWrapperContract.View,
    navigator: SportsWrapperContract.Navigator,
    uiScope: LifecycleCoroutineScope,
    launchStateContainer: LaunchStateContainer,
    private val subPage: MutableStateFlow<String>,
    webViewClient: UnifiedWebViewClient,
) : BaseSportsWrapperPresenter(middleLayer, view, navigator, uiScope, webViewClient, launchStateContainer) {

    override suspend fun getUrl(targetControllerOverride: String?): String {
        return middleLayer.getUrls.getUrl(targetControllerOverride ?: subPage.value,
            paramsMap = Utils.clientTypeParamMap(middleLayer.repository.configs.licenseeSettings.clientType))
    }

    /**
     * An item naming a sub page loads it here; any other item runs its action as a menu item.
     */
    override fun handleMenuAction(style: MenuItemWrapperStyle) {
        val subPageId = style.action?.subPageId
        if (subPageId.isNullOrBlank()) {
            navigator?.fireMenuAction(style)
        } else {
            subPage.value = subPageId
            launchStateContainer.isFirstLaunch.onNext(true)
        }
    }
}
