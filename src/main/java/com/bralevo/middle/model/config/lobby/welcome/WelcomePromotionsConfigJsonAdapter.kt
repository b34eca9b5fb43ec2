/*
 * Converts WelcomePromotionsConfig to and from JSON with Moshi, matching the two keys in options
 * and handing each list to a delegate adapter built from the same Moshi instance. Reading walks
 * the object once, and a repeated key keeps its last value; writing emits both keys in a fixed
 * order.
 */
package com.bralevo.middle.model.config.lobby.welcome

import com.bralevo.middle.model.config.promotions.PromotionRaw
import com.bralevo.middle.model.config.promotions.PromotionsContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class WelcomePromotionsConfigJsonAdapter(moshi: Moshi) : JsonAdapter<WelcomePromotionsConfig>() {
    /**
     * Order matters: selectName returns 0 for available_promotions and 1 for promotion_sections,
     * which are the indexes the when branches use.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("available_promotions", "promotion_sections")

    /**
     * Built once per adapter instance. A JSON null list comes back as null, which fromJson then
     * replaces with emptyList.
     */
    private val nullableListOfPromotionRawAdapter: JsonAdapter<List<PromotionRaw>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PromotionRaw::class.java), emptySet(), "availablePromotions")

    private val nullableListOfPromotionsContentAdapter: JsonAdapter<List<PromotionsContent>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PromotionsContent::class.java), emptySet(), "promotionSectionsList")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("WelcomePromotionsConfig").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): WelcomePromotionsConfig {
        // Null means the key was absent or held JSON null; either way it ends as an empty list.
        var availablePromotions: List<PromotionRaw>? = null
        var promotionSectionsList: List<PromotionsContent>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> availablePromotions = this.nullableListOfPromotionRawAdapter.fromJson(reader)
                1 -> promotionSectionsList = this.nullableListOfPromotionsContentAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"promotion_sections": []} gives an empty availablePromotions and an empty
        // section list.
        return WelcomePromotionsConfig(
            availablePromotions = availablePromotions ?: emptyList(),
            promotionSectionsList = promotionSectionsList ?: emptyList()
        )
    }

    override fun toJson(writer: JsonWriter, value_: WelcomePromotionsConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("available_promotions")
        // Both lists are written even when empty, so a missing key read earlier comes back out as
        // [].
        this.nullableListOfPromotionRawAdapter.toJson(writer, value_.availablePromotions)
        writer.name("promotion_sections")
        this.nullableListOfPromotionsContentAdapter.toJson(writer, value_.promotionSectionsList)
        writer.endObject()
    }
}
