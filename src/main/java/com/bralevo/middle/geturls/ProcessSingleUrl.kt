package com.bralevo.middle.geturls

import com.bralevo.ums.common.types.clientconfig.GetUrlsResponseUrlNewWrapper

/**
 * params fills the placeholders and queryParams goes to the template step, in that order.
 */
internal suspend fun GetUrlsImpl.processSingleUrl(
    urlWrapper: GetUrlsResponseUrlNewWrapper,
    queryParams: Map<String, String>,
    params: Map<String, String>
): GetUrlsResponseUrlNewWrapper {
    // Expand the URL template with provided parameters
    val result = expandUrlTemplate(urlWrapper, params, queryParams)
    // Apply multi-domain processing
    result.url = multiDomain.processUrl(result.url)
    // Process parameters for URL ID
    result.url = parameterStore.processUrlId(urlWrapper.urlType, result.url)
    // urlWrapper is never mutated; only the copy from expandUrlTemplate is changed.
    return result
}
