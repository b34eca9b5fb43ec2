package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One feed of CMS banners: its schedule and segmentation, and the banners it holds (JSON key
 * "children").
 */
@JsonClass(generateAdapter = true)
data class BannerFeedContent(
        val name: String,
        val isActive: Boolean,
        val id: String,
        val isEnabledForGuest: Boolean,
        val isEnabledForLoggedIn: Boolean,
        val schedulerTimeZone: String,
        val scheduler: List<List<Scheduler>>,
        val guestSegmentation: List<List<Segmentation>>,
        val loggedInSegmentation: List<List<Segmentation>>,
        @Json(name = "children") val banners: List<CMSBanner>
)
