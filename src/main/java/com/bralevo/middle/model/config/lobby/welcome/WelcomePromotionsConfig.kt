package com.bralevo.middle.model.config.lobby.welcome

import com.bralevo.middle.model.config.promotions.PromotionRaw
import com.bralevo.middle.model.config.promotions.PromotionsContent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The welcome page's promotions and its banner sections; WelcomePromotionsConfigAdapter fills each section with the promotions its banner names.
 */
@JsonClass(generateAdapter = true)
class WelcomePromotionsConfig(
    @Json(name = "available_promotions") val availablePromotions: List<PromotionRaw> = emptyList(),
    @Json(name = "promotion_sections") val promotionSectionsList: List<PromotionsContent> = emptyList(),
)
