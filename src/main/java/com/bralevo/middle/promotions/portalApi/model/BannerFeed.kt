/*
 * Moshi-generated model for one banner feed: its name, per-device display settings and content
 * entries.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerFeed(
        val name: String,
        val bannerFeedConfiguration: BannerFeedConfiguration,
        val bannerFeedContent: List<BannerFeedContent>
)
