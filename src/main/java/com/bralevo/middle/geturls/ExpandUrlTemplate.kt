package com.bralevo.middle.geturls

import com.bralevo.ums.common.types.clientconfig.GetUrlsResponseUrlNewWrapper

/**
 * Expands a URL template by replacing placeholders with real values.
 *
 * This function first replaces URL placeholders (e.g., `[APISERV]` or `{APISERV}`)
 * with the real values defined in the `urlPlaceholderMap`. The result is then passed to
 * `urlTemplate.processUrl` together with `parameterMap` to substitute any remaining
 * placeholders and return the final URL.
 *
 * @param urlWrapper The URL wrapper object containing the URL template to process.
 * @param urlPlaceholderMap A map of placeholders to their real values.
 * @param parameterMap Query parameters passed on to the URL template processing.
 * @return The wrapper with the fully resolved URL.
 */
suspend fun GetUrlsImpl.expandUrlTemplate(
    urlWrapper: GetUrlsResponseUrlNewWrapper,
    urlPlaceholderMap: Map<String, String>,
    parameterMap: Map<String, String>
): GetUrlsResponseUrlNewWrapper {
    // Keys are applied in the map's iteration order. A value that itself contains a later key's
    // placeholder is replaced again.
    var templateUrl = urlWrapper.url

    // Replace placeholders
    urlPlaceholderMap.keys.forEach { realValue ->
        val regex = "\\[($realValue)\\]|\\{($realValue)\\}".toRegex()
        templateUrl = templateUrl.replace(regex, urlPlaceholderMap[realValue]!!)
    }

    // Pass the result to UrlTemplate.processUrl
    val processedUrl = urlTemplate.processUrl(urlWrapper.urlType, templateUrl, parameterMap)

    // A new wrapper is returned, so the caller's urlWrapper keeps its template URL.
    return GetUrlsResponseUrlNewWrapper(urlWrapper.urlType, processedUrl, urlWrapper.priority)
}
