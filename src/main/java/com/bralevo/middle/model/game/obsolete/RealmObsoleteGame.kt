package com.bralevo.middle.model.game.obsolete

import com.bralevo.unified.commons.model.GameInfo
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Stored record of an installed game that may have become obsolete. One record per game id; saving
 * the same id again replaces it.
 */
open class RealmObsoleteGame(
    @PrimaryKey var gameId: String? = null
) : RealmObject() {
    var gameTechnology: GameInfo.GameTechnology? = null
}
