package com.bralevo.middle.promotions

import com.bralevo.middle.features.promotionsscreentype.PromotionsScreenType

/**
 * Where the promotions screen type and the order of the promotion tabs are kept between launches,
 * so the screen can be laid out before the configs are loaded again.
 */
interface SharedPreferencesPromotionCache {
    fun cachePromotionsScreenType(promotionsScreenType: PromotionsScreenType?)
    fun requirePromotionsScreenType(): PromotionsScreenType?
    fun cacheOrderedContentKeys(keys: Set<String>)
    fun requireOrderedContentKeys(): Set<String>
}
