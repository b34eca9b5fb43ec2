package com.bralevo.middle.promotions

import com.bralevo.middle.lobby.model.promotions.PromotionItem

/** The promotions of the promotions page. */
data class PromotionsState(val promotions: List<PromotionItem>)
