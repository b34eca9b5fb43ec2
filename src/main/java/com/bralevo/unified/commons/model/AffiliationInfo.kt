package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Affiliate tracking: dynamicMapping maps each creferer key to the install data field whose value
 * it carries.
 */
@JsonClass(generateAdapter = true)
data class AffiliationInfo(
    @Json(name = "dynamic_mapping")
    val dynamicMapping: Map<String, String> = emptyMap()
)
