package com.bralevo.middle.geturls

import com.bralevo.ums.common.types.clientconfig.GetUrlsResponseUrlNewWrapper
import com.bralevo.unified.utils.Logger

suspend fun GetUrlsImpl.fetchUrls(urlTypes: List<String>): Map<String, String> {
    val urlMappings = urlTypes.map { getUrlMapping(it) }

    // The local map is used only when every requested mapping is present; a partial hit skips it
    // and requests all mappings.
    val localUrls = if (urlsMap.keys.containsAll(urlMappings)) {
        // If local map is populated, take results from local map
        Logger.d("get urls from local map: ${urlMappings.joinToString()}")
        // Builds new wrappers, so the result does not share objects with urlsMap.
        urlMappings.flatMap { mapping ->
            urlsMap[mapping]!!.map { wrapper ->
                GetUrlsResponseUrlNewWrapper(wrapper.urlType, wrapper.url, wrapper.priority)
            }
        }
    } else {
        emptyList()
    }

    // Runs even when the local map supplied the URLs.
    network.checkNetworkConnection()
    // Request the URLs only when the local map gave nothing
    val result = localUrls.ifEmpty { getUrlsInternal(urlMappings.toList()) }

    // Continue processing the result
    val processedResult = processUrls(result, mapOf(), mapOf(), urlTypes)

    // Keep the first URL found for each URL type
    val urlMap = HashMap<String, String>()
    // The first wrapper per type wins, so the order of processedResult decides which URL is kept
    // and later duplicates are dropped.
    processedResult.forEach { wrapper ->
        if (!urlMap.containsKey(wrapper.urlType)) {
            urlMap[wrapper.urlType] = wrapper.url
        }
    }

    // Types with no URL in the result are absent from the map.
    return urlMap
}
