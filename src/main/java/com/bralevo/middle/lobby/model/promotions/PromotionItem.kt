package com.bralevo.middle.lobby.model.promotions

import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.menu.ActionType

/**
 * A promotion as the lobby shows it (promotions page, banners): its texts and image, what tapping
 * it does, and the style of its cell.
 *
 * @param optInPlayerTag the player tag that opts the player in, if the promotion needs one
 * @param showForNonWageredPlayerOnly shown only to players who have not wagered yet
 */
data class PromotionItem(
    val id: String,
    val name: String?,
    val description: String?,
    val image: String,
    val action: ActionType?,
    val actionData: LobbyAction?,
    val actionButtonText: String?,
    val optInPlayerTag: String?,
    val isPinned: Boolean,
    val showForNonWageredPlayerOnly: Boolean,
    val moreInfoText: String?,
    val style: Style?,
    val categories: List<String>?,
)
