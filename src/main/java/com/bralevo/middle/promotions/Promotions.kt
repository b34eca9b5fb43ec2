package com.bralevo.middle.promotions

import com.bralevo.middle.features.promotionsscreentype.PromotionsScreenType
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.config.lobby.style.Style
import kotlinx.coroutines.flow.Flow

/**
 * The promotions the lobby shows: the banners of a section, the welcome page carousels and the
 * promotions page, filtered for the player and kept current as their dates come and go.
 */
interface Promotions {
    /** The carousel state of each banner section by section id, kept across view recreation. */
    var promotionCashMap: MutableMap<String, DataContainer>
    var categorySelected: String
    var scrolledX: Int
    val promotionsState: Flow<PromotionsState>

    fun cachePromotionsScreenType(promotionsScreenType: PromotionsScreenType?)
    fun cacheOrderedContentKeys(keys: Set<String>)
    fun requirePromotionsScreenType(): PromotionsScreenType?
    fun requireOrderedContentKeys(): Set<String>
    fun stopRefresher()
    fun getBannerPromotions(styleId: String, style: Style): Flow<List<PromotionItem>>
    fun getPagePromotionById(id: String): Flow<PromotionItem>
    fun getWelcomePromotions(promotionsId: String, style: Style): Flow<List<PromotionItem>>
    suspend fun syncCMSBanners()
}
