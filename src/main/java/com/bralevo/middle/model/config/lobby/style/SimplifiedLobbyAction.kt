package com.bralevo.middle.model.config.lobby.style

import com.squareup.moshi.JsonClass

/**
 * The action of a simplified menu item (JSON "action"): what it opens, by name, and the URL when
 * it opens a page.
 */
@JsonClass(generateAdapter = true)
class SimplifiedLobbyAction {
    var name: String? = null
    var url: String? = null
}
