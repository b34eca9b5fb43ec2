package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * CDN paths of one assets set (Configs.assetsUrls, picked by LoadPHP.assetsUrls).
 */
@JsonClass(generateAdapter = true)
data class AssetsUrls(
    @Json(name = "configs_CDN") val configsCdn: String = "",
    @Json(name = "games_assets_CDN") val gameAssetsCdn: String = "",
    @Json(name = "games_CDN") val gameCdn: String = "",
    @Json(name = "lobby_assets_CDN") val lobbyAssetsCdn: String = "",
)
