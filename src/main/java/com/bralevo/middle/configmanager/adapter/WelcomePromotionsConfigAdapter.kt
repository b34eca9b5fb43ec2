/*
 * Parses WelcomePromotionsConfig with its generated adapter, then rebuilds the section list from
 * the raw promotion_banners array. Each banner becomes a copy of its matching section that carries
 * the promotions the banner lists by id. The raw value is read through a peek so the generated
 * adapter can still consume it afterwards.
 */
package com.bralevo.middle.configmanager.adapter

import com.bralevo.middle.model.config.lobby.welcome.WelcomePromotionsConfig
import com.bralevo.middle.model.config.lobby.welcome.WelcomePromotionsConfigJsonAdapter
import com.bralevo.middle.model.config.promotions.PromotionRaw
import com.bralevo.middle.model.config.promotions.PromotionsContent
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import java.lang.reflect.Type

class WelcomePromotionsConfigAdapter(val moshi: Moshi) : JsonAdapter<WelcomePromotionsConfig>() {

    @ToJson
    override fun toJson(writer: JsonWriter, config: WelcomePromotionsConfig?) {}

    @FromJson
    override fun fromJson(reader: JsonReader): WelcomePromotionsConfig {
        // Raw values are read ahead so banner content ids can be resolved against the parsed promotions
        val map = reader.peekJson().readJsonValue() as Map<*, *>

        // peekJson did not advance the reader, so this still sees the full object.
        val config: WelcomePromotionsConfig = WelcomePromotionsConfigJsonAdapter(moshi).fromJson(reader)

        // A missing promotion_banners key gives an empty list, which leaves the returned config
        // with no sections.
        val rawPromotionBanners = (map["promotion_banners"] as List<Map<*, *>>?) ?: emptyList<Map<*, *>>()
        val promotionBanners = mutableListOf<PromotionsContent>()
        rawPromotionBanners.forEach {
            val id = it["id"]
            // Every banner id must match a parsed section, because !! throws when find returns
            // null.
            val content = config.promotionSectionsList.find { item -> item.id == id }!!
            val items = mutableListOf<PromotionRaw>()
            val contentIds = (it["content"] as List<String>?) ?: emptyList()
            // Promotion order follows the content list and unknown ids are skipped: content ["p2",
            // "x", "p1"] with only p1 and p2 available gives [p2, p1].
            contentIds.forEach { id ->
                val promotion = config.availablePromotions.find { item -> item.id == id }
                if (promotion != null) {
                    items += promotion
                }
            }
            // Copies the section's layout fields and replaces only its promotions.
            promotionBanners += PromotionsContent(
                id = content.id,
                aspectWidthPortrait = content.aspectWidthPortrait,
                aspectHeightPortrait = content.aspectHeightPortrait,
                aspectWidthLandscape = content.aspectWidthLandscape,
                aspectHeightLandscape = content.aspectHeightLandscape,
                dateFormat = content.dateFormat,
                promotions = items,
                categoriesSection = content.categoriesSection,
                phone = content.phone,
                tablet = content.tablet
            )
        }

        // Sections not named in promotion_banners are dropped, and the sections appear in banner
        // order.
        return WelcomePromotionsConfig(
            availablePromotions = config.availablePromotions,
            promotionSectionsList = promotionBanners
        )
    }

    object JsonAdapterFactory : JsonAdapter.Factory {
        override fun create(
            type: Type,
            annotations: MutableSet<out Annotation>,
            moshi: Moshi
        ): JsonAdapter<*>? {
            if (annotations.isNotEmpty()) {
                return null
            }
            if (Types.getRawType(type) != WelcomePromotionsConfig::class.java) {
                return null
            }
            // Reached only for unannotated types whose raw type is WelcomePromotionsConfig; every
            // other request gets null so Moshi tries its next factory.
            return WelcomePromotionsConfigAdapter(moshi)
        }
    }
}
