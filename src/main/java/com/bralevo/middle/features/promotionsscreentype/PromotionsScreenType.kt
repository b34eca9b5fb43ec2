package com.bralevo.middle.features.promotionsscreentype

/**
 * How the promotions screen lays out its promotions: in tabs by category, or as one list.
 */
enum class PromotionsScreenType {
    TABS,
    LIST
}
