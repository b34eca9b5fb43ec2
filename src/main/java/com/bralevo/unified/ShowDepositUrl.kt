/*
 * Fetches a deposit URL on the given coroutine context, then opens it in an external browser
 * together with a URL mapping and the statistics object.
 */
package com.bralevo.unified

import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.utils.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal suspend fun BaseActivity.showDepositUrl(context: CoroutineContext, logger: Logger, depositUrlType: UrlType, depositUrlType1: UrlType) {
    try {
        val depositUrl = withContext(context) {
            middleLayer.getUrls.getUrl(depositUrlType1)
        }
        // The mapping is looked up by depositUrlType's id, while the URL itself came from
        // depositUrlType1.
        AndroidUtils.openUrlInExternalBrowser(this, depositUrl, middleLayer.getUrls.getUrlMapping(depositUrlType.id), middleLayer.statistics)
    } catch (e: Throwable) {
        // Failures, including cancellation, are ignored
    }
}
