package com.bralevo.middle.geturls

/**
 * Query parameters that other parts of the app (attribution, affiliates) attach to the URLs of
 * one url id, e.g. the registration page.
 */
interface UrlIdParameterStore {
    /** Adds [parameters] to those kept for [urlId]; a name given again takes the new value. */
    fun addUrlIdParameters(urlId: String, parameters: Map<String, String>)

    /** [url] with the parameters kept for [urlId] appended, or [url] itself when there are none. */
    fun processUrlId(urlId: String, url: String): String
}
