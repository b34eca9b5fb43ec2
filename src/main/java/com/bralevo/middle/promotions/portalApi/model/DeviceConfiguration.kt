package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonClass

/**
 * How the banner carousel looks on one device type: height, slide animation and its controls.
 */
@JsonClass(generateAdapter = true)
data class DeviceConfiguration(
        val bannerHeight: String,
        val bannerHeightUnits: String,
        val slideAnimationType: String,
        val slideAnimationTime: String,
        val isArrowsControlsEnabled: Boolean,
        val arrowsControlsPosition: String,
        val arrowsControlsUnits: String,
        val isBulletsControlsEnabled: Boolean,
        val bulletsControlsXOffset: String,
        val bulletsControlsXPosition: String,
        val bulletsControlsYOffset: String,
        val bulletsControlsYPosition: String,
        val isProgressBarControlsEnabled: Boolean,
        val progressBarControlsPosition: String
)
