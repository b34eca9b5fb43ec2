package com.bralevo.unified.main.openedcategory.horizontalscroll

import com.bralevo.unified.commons.model.LobbyGameInfo

/**
 * One horizontal row of the lobby: the id of its game section and the games it shows, either
 * real games or placeholders while a dynamic section loads.
 */
abstract class BaseHorizontalGamesSectionData(
    open val id: String,
    open val games: List<LobbyGameInfo>
)
