/*
 * Persists obsolete games in the default Realm, keyed by game id and tagged with a game
 * technology. Each call switches to the IO dispatcher, opens its own Realm instance, does its work
 * inside one transaction, then commits and closes. No Realm object outlives the call.
 */
package com.bralevo.game.obsolete

import com.bralevo.middle.model.game.obsolete.ObsoleteGame
import com.bralevo.middle.model.game.obsolete.RealmObsoleteGame
import com.bralevo.unified.commons.model.GameInfo
import io.realm.Case
import io.realm.Realm
import io.realm.RealmObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object ObsoleteGamesDatabase {

    private val coroutineContext: CoroutineDispatcher = Dispatchers.IO

    suspend fun add(gamesIds: List<Pair<String, GameInfo.GameTechnology>>) {
        withContext(coroutineContext) {
            val realmGames = gamesIds.map { (gameId, gameTechnology) ->
                RealmObsoleteGame(gameId).apply { this.gameTechnology = gameTechnology }
            }
            val db = Realm.getDefaultInstance()
            db.beginTransaction()
            // Writes go through insertOrUpdate, so an object whose primary key already exists is
            // updated rather than inserted again.
            realmGames.forEach { realmGame -> db.insertOrUpdate(realmGame) }
            db.commitTransaction()
            db.close()
        }
    }

    suspend fun get(gameTechnology: GameInfo.GameTechnology): List<ObsoleteGame> =
        withContext(coroutineContext) {
            val db = Realm.getDefaultInstance()
            db.beginTransaction()
            // Technology is matched by its enum name, case-sensitively. Results are copied into
            // plain ObsoleteGame objects because Realm results cannot be used after the instance
            // is closed.
            val obsoleteGames = db.where(RealmObsoleteGame::class.java)
                .equalTo(RealmObsoleteGame::gameTechnology.name, gameTechnology.name, Case.SENSITIVE)
                .findAll()
                .mapNotNull { realmObsoleteGame ->
                    // Entries missing an id or a technology are skipped
                    val gameId = realmObsoleteGame.gameId
                    val technology = realmObsoleteGame.gameTechnology
                    if (gameId != null && technology != null) ObsoleteGame(gameId, technology) else null
                }
            db.commitTransaction()
            db.close()
            obsoleteGames
        }

    suspend fun remove(gameId: String) {
        withContext(coroutineContext) {
            val db = Realm.getDefaultInstance()
            db.beginTransaction()
            // Only the first match is deleted. An unknown id deletes nothing, yet the empty
            // transaction still commits.
            db.where(RealmObsoleteGame::class.java)
                .equalTo(RealmObsoleteGame::gameId.name, gameId, Case.SENSITIVE)
                .findFirst()
                ?.let { realmGame -> RealmObject.deleteFromRealm(realmGame) }
            db.commitTransaction()
            db.close()
        }
    }
}
