package com.bralevo.middle.data.games

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Stored favourite state of one game. [pendingAction] is true while the change has not been sent
 * to the server; a game no longer favourite stays stored until its action is sent.
 */
open class RealmFavoriteGame(
    @PrimaryKey var gameId: String? = null
) : RealmObject() {
    var isFavorite: Boolean = false
    var favoritesChangeDate: Long = 0L
    var pendingAction: Boolean = false
}

/** Stored last launch of one game, with the game's info as JSON. */
open class RealmRecentGame(
    @PrimaryKey var gameId: String? = null
) : RealmObject() {
    var gameInfoJson: String? = null
    var lastPlayedDate: Long = 0L
}
