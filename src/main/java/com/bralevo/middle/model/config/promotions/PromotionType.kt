package com.bralevo.middle.model.config.promotions

/**
 * Where a promotion is shown: as a lobby banner, on the promotions page, or both.
 */
enum class PromotionType {
    BANNER,
    PAGE,
    BANNER_PAGE,
}
