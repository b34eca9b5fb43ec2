package com.bralevo.unified.view.bannerview

import com.bralevo.middle.lobby.model.promotions.PromotionItem

/** What a tap on a banner, its "more info" link or the carousel's "more" button does. */
interface BannerViewListener {
    fun bannerSelected(promotionItem: PromotionItem)
    fun promotionsMoreButtonClicked()
    fun onMoreInfoClicked(url: String)
}
