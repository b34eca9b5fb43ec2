/*
 * Fetches the URL stored under the KRISE type id with no parameters and returns it with its
 * placeholders replaced by SuiteHelper.
 */
package com.bralevo.unified

import com.bralevo.middle.features.krise.SuiteHelper
import com.bralevo.unified.commons.UrlType

suspend fun MainActivity.loadPromotionPage(): String {
    return middleLayer.getUrls.getUrl(UrlType.KRISE.id, emptyMap()).run {
        SuiteHelper.toMapPage()
        SuiteHelper.replacePlaceholders(this)
    }
}
