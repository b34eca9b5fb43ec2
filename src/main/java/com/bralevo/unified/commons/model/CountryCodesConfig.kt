package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Country codes the lobby may run in (white lists, the store one for store builds) or not
 * (black list). Empty lists restrict nothing.
 */
@JsonClass(generateAdapter = true)
data class CountryCodesConfig(
    @Json(name = "white_list")
    val whiteList: List<String>? = emptyList(),
    @Json(name = "black_list")
    val blackList: List<String>? = emptyList(),
    @Json(name = "white_list_store")
    val whiteListStore: List<String>? = emptyList()
)
