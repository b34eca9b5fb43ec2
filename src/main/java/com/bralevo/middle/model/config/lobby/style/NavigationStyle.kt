package com.bralevo.middle.model.config.lobby.style

import com.squareup.moshi.JsonClass

/**
 * Style of a navigation bar or of one of its elements (header default configs).
 */
@JsonClass(generateAdapter = true)
class NavigationStyle : Style()
