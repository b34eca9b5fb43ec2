package com.bralevo.unified.externalpage

import android.webkit.URLUtil
import com.bralevo.middle.MiddleLayer

/** The address a page command names: a full address is kept, a url id is looked up. */
internal suspend fun openWebPageUrl(middleLayer: MiddleLayer, url: String): String =
    if (URLUtil.isNetworkUrl(url) || URLUtil.isAssetUrl(url)) url else middleLayer.getUrls.getUrl(url)
