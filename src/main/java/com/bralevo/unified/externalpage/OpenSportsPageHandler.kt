package com.bralevo.unified.externalpage

import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants
import kotlinx.coroutines.launch

/**
 * openSportsPage: this page closes and the sports page opens at the url parameter's page (a url id
 * of the sports pages); without one, at the sports page's start.
 */
internal class OpenSportsPageHandler(
    private val uiScope: LifecycleCoroutineScope,
    private val middleLayer: MiddleLayer,
    private val navigator: ExternalPageContract.Navigator
) : HtcmdCommandEventHandler(HtcmdConstants.ACTION_OPEN_SPORTS_PAGE) {
    override fun onCommand(command: Htcmd) {
        val urlKey = command[HtcmdConstants.PARAM_URL] ?: command[HtcmdConstants.PARAM_PAGE_URL] ?: ""
        uiScope.launch {
            navigator.enqueueClosingCurrentScreen()
            navigator.reloadSportsPage(urlKey)
        }
    }
}
