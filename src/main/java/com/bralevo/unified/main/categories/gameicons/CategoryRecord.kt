package com.bralevo.unified.main.categories.gameicons

import com.bralevo.middle.model.Category
import com.bralevo.unified.commons.model.LobbyGameInfo

/** A category of a categories menu, with the few games whose icons it shows. */
data class CategoryRecord(val category: Category, val games: List<LobbyGameInfo>)
