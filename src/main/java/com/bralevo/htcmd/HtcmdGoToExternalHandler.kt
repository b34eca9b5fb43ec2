package com.bralevo.htcmd

import android.webkit.URLUtil
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * goToExternalPage: the pageUrl parameter opens as an external page. A url id is resolved to its
 * address first; an empty or missing pageUrl is ignored.
 */
class HtcmdGoToExternalHandler(
    private val uiScope: CoroutineScope,
    private val middleLayer: MiddleLayer,
    private val urlOpener: UrlOpener
) : HtcmdCommandEventHandler(HtcmdConstants.ACTION_GO_TO_EXTERNAL_PAGE) {

    override fun onCommand(command: Htcmd) {
        val pageUrl = command[HtcmdConstants.PARAM_PAGE_URL]
        if (pageUrl.isNullOrEmpty()) return
        uiScope.launch {
            try {
                val url = if (URLUtil.isNetworkUrl(pageUrl)) pageUrl
                else withContext(Dispatchers.IO) { middleLayer.getUrls.getUrl(pageUrl) }
                urlOpener.openUrlAsExternalPage(url)
            } catch (e: Exception) {
                Logger.e("HtcmdGoToExternalHandler", e)
            }
        }
    }
}
