package com.bralevo.unified.externalpage

import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * OpenUrlInBrowser: the url parameter (an address, or a url id resolved first) opens in the
 * device's browser. A command without a url is ignored; a failed lookup goes to the presenter.
 */
internal class OpenUrlInBrowserHandler(
    private val uiScope: LifecycleCoroutineScope,
    private val middleLayer: MiddleLayer,
    private val presenter: ExternalPagePresenter,
    private val view: ExternalPageContract.View,
    private val navigator: ExternalPageContract.Navigator
) : HtcmdCommandEventHandler(HtcmdConstants.ACTION_OPEN_URL_IN_BROWSER) {

    override fun onCommand(command: Htcmd) {
        val url = command[HtcmdConstants.PARAM_URL] ?: return
        uiScope.launch {
            try {
                navigator.openUrlInBrowser(withContext(Dispatchers.IO + Job()) { openWebPageUrl(middleLayer, url) })
            } catch (e: Throwable) {
                presenter.handleError(e, view)
            }
        }
    }
}
