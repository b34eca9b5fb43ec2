/*
 * Declares only read-only, nullable String values: page colours and their alpha variants, images
 * per orientation, page control colours and three layout values. Nothing here parses or checks any
 * of them.
 */
package com.bralevo.middle.model.config.lobby.style

/**
 * Page background colours and images, and the page indicator colours.
 */
interface PageBackgroundStyle {
    val allowFullscreenVertical: String?
    val backgroundActivatedColor: String?
    val backgroundActivatedColorAlpha: String?
    val backgroundColor: String?
    val backgroundColorAlpha: String?
    val backgroundImage: String?
    val backgroundImageLandscape: String?
    val backgroundImagePortrait: String?
    val pageControlCircleColor: String?
    val pageControlSelectedColor: String?
    val rootContainerHeight: String?
    val screenDimensionLock: String?
}
