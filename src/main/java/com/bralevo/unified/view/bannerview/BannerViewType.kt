package com.bralevo.unified.view.bannerview

/**
 * The banner carousel layouts, by the style id of the promotions section
 * ("promotion_banners:promotion_1" … "promotion_4").
 */
enum class BannerViewType(val styleId: String) {
    Promotion1("promotion_banners:promotion_1"),
    Promotion2("promotion_banners:promotion_2"),
    Promotion3("promotion_banners:promotion_3"),
    Promotion4("promotion_banners:promotion_4");

    companion object {
        /** An unknown style id gets the first layout. */
        fun fromId(styleId: String?): BannerViewType = entries.firstOrNull { it.styleId == styleId } ?: Promotion1
    }
}
