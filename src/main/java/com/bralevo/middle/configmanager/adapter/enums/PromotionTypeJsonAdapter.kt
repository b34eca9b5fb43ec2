/*
 * Reads a PromotionType from a JSON string without regard to case. Both word orders, "banner_page"
 * and "page_banner", map to BANNER_PAGE, and unmatched names become null.
 */
package com.bralevo.middle.configmanager.adapter.enums

import com.bralevo.middle.model.config.promotions.PromotionType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object PromotionTypeJsonAdapter : JsonAdapter<PromotionType?>() {
    @ToJson
    override fun toJson(writer: JsonWriter, type: PromotionType?) {
        // Writes nothing; values are only read
    }

    /**
     * For example, "Page_Banner" uppercases to "PAGE_BANNER" and matches the second branch. Any
     * other name goes to valueOf, and if it fails, runCatching turns the result into null.
     */
    @FromJson
    override fun fromJson(reader: JsonReader) = runCatching {
        when (val name = reader.nextString().uppercase()) {
            BANNER_PAGE.uppercase() -> PromotionType.BANNER_PAGE
            PAGE_BANNER.uppercase() -> PromotionType.BANNER_PAGE
            else -> PromotionType.valueOf(name)
        }
    }.getOrNull()

    /**
     * This spelling exists only as an alias. It never needs a constant of its own, since the when
     * expression redirects it to BANNER_PAGE.
     */
    const val PAGE_BANNER = "page_banner"
    const val BANNER_PAGE = "banner_page"
}
