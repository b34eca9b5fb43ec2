package com.bralevo.middle.model.game.obsolete

import com.bralevo.unified.commons.model.GameInfo

/**
 * Plain copy of a [RealmObsoleteGame], readable after its database is closed.
 */
data class ObsoleteGame(
    val gameId: String,
    val gameTechnology: GameInfo.GameTechnology
)
