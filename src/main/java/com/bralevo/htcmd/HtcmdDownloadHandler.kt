package com.bralevo.htcmd

import android.content.Context
import android.webkit.URLUtil
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants

/**
 * downloadFile: the file at the url parameter is saved under the name parameter (or a name made
 * from the url and mime type). Commands without a url are ignored.
 */
class HtcmdDownloadHandler(context: Context, private val urlOpener: UrlOpener) :
    HtcmdCommandEventHandler(HtcmdConstants.ACTION_DOWNLOAD) {
    override fun onCommand(command: Htcmd) {
        val url = command[HtcmdConstants.PARAM_URL] ?: return
        val mime = command[HtcmdConstants.PARAM_MIME]
        val name = command[HtcmdConstants.PARAM_FILE_NAME] ?: URLUtil.guessFileName(url, null, mime)
        urlOpener.downloadFileWithJS(url, mime.orEmpty(), name)
    }
}
