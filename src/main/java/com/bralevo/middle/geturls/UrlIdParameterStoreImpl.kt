/*
 * Keeps extra query parameters per url id in memory and merges them into that id's URLs, replacing
 * any parameter of the same name the URL already has.
 */
package com.bralevo.middle.geturls

import android.net.Uri
import com.bralevo.middle.data.Repository
import java.util.concurrent.ConcurrentHashMap

class UrlIdParameterStoreImpl(
    private val repository: Repository,
) : UrlIdParameterStore {

    private val parametersByUrlId = ConcurrentHashMap<String, Map<String, String>>()

    override fun addUrlIdParameters(urlId: String, parameters: Map<String, String>) {
        // Merging keeps earlier names: {a=1} then {a=2, b=3} leaves {a=2, b=3}.
        parametersByUrlId.merge(urlId, parameters) { old, new -> old + new }
    }

    override fun processUrlId(urlId: String, url: String): String {
        val parameters = parametersByUrlId[urlId]
        if (parameters.isNullOrEmpty()) return url
        val uri = Uri.parse(url)
        val builder = uri.buildUpon().clearQuery()
        // Parameters the URL already carries are replaced by the stored values.
        uri.queryParameterNames.filterNot { it in parameters }.forEach { name ->
            uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        parameters.forEach { (name, value) -> builder.appendQueryParameter(name, value) }
        return builder.build().toString()
    }
}
