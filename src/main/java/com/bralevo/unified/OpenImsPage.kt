package com.bralevo.unified

import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.utils.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/** Opens the IMS page of [urlType] under [title]; its address is looked up on the given context. */
internal suspend fun BaseActivity.openImsPageUrl(context: CoroutineContext, urlType: UrlType, title: String?) {
    try {
        val url = withContext(context) {
            middleLayer.getUrls.getUrl(urlType)
        }
        openUrl(ExternalPageParams(url, title, pageName = middleLayer.getUrls.getUrlMapping(urlType.id)))
    } catch (e: Throwable) {
        Logger.e(e)
    }
}
