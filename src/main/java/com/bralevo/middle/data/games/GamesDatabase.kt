package com.bralevo.middle.data.games

import com.google.gson.Gson
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import io.realm.Realm
import io.realm.RealmObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The player's favourite and recently played games, kept in Realm. The favourites are also held
 * in memory ([favoritesFlow], [favoritesCache]) once read.
 */
class GamesDatabase {

    class FavoriteItem(val gameId: String, val favoritesChangeDate: Long)

    /** All Realm work runs inside one withContext block, so each instance is used on one thread. */
    private val coroutineContext: CoroutineDispatcher = Dispatchers.IO

    private val favorites = MutableStateFlow<List<FavoriteItem>>(emptyList())

    val favoritesFlow: StateFlow<List<FavoriteItem>> = favorites

    val favoritesCache: Set<String> get() = favorites.value.mapTo(HashSet()) { it.gameId }

    init {
        runBlocking(coroutineContext) { inRealm { publishFavorites(it) } }
    }

    private suspend fun <T> inRealm(block: (Realm) -> T): T = withContext(coroutineContext) {
        val db = Realm.getDefaultInstance()
        db.beginTransaction()
        try {
            block(db)
        } finally {
            db.commitTransaction()
            db.close()
        }
    }

    private fun storedFavorites(db: Realm) = db.where(RealmFavoriteGame::class.java).findAll()

    /** Re-reads the favourites into memory; called inside a transaction. */
    private fun publishFavorites(db: Realm) {
        favorites.value = storedFavorites(db).filter { it.isFavorite }
            .mapNotNull { game -> game.gameId?.let { FavoriteItem(it, game.favoritesChangeDate) } }
    }

    suspend fun addFavoriteAction(gameId: String, isFavorite: Boolean) = inRealm { db ->
        db.insertOrUpdate(RealmFavoriteGame(gameId).apply {
            this.isFavorite = isFavorite
            favoritesChangeDate = System.currentTimeMillis()
            pendingAction = true
        })
        publishFavorites(db)
    }

    /** The ids of the games whose favourite change is not yet sent. */
    suspend fun getFavoriteActions(): List<String> = inRealm { db ->
        storedFavorites(db).filter { it.pendingAction }.mapNotNull { it.gameId }
    }

    /** Marks the changes of [names] as sent; games no longer favourite are dropped. */
    suspend fun removeFavoriteActions(names: List<String>) = inRealm { db ->
        storedFavorites(db).filter { it.gameId in names }.forEach {
            if (it.isFavorite) {
                it.pendingAction = false
                db.insertOrUpdate(it)
            } else {
                RealmObject.deleteFromRealm(it)
            }
        }
        publishFavorites(db)
    }

    /** The server's favourites [names] replace the stored ones, except games with unsent changes. */
    suspend fun mergeWithFavoritesFromServer(names: List<String>) = inRealm { db ->
        val stored = storedFavorites(db)
        stored.filter { !it.pendingAction && it.gameId !in names }.forEach { RealmObject.deleteFromRealm(it) }
        val storedIds = stored.mapNotNull { it.gameId }.toSet()
        names.filter { it !in storedIds }.forEach { gameId ->
            db.insertOrUpdate(RealmFavoriteGame(gameId).apply {
                isFavorite = true
                favoritesChangeDate = System.currentTimeMillis()
            })
        }
        publishFavorites(db)
    }

    suspend fun saveLastPlayedDate(info: GameInfo, lastPlayedDate: Long) = inRealm { db ->
        db.insertOrUpdate(RealmRecentGame(info.id).apply {
            gameInfoJson = Gson().toJson(info)
            this.lastPlayedDate = lastPlayedDate
        })
    }

    suspend fun removeLastPlayedDate(info: GameInfo) = inRealm { db ->
        db.where(RealmRecentGame::class.java).findAll().filter { it.gameId == info.id }
            .forEach { RealmObject.deleteFromRealm(it) }
    }

    /** The recently played games, the last played first. */
    suspend fun getRecentlyPlayed(): List<LobbyGameInfo> = inRealm { db ->
        db.where(RealmRecentGame::class.java).findAll().sortedByDescending { it.lastPlayedDate }.mapNotNull { game ->
            Gson().fromJson(game.gameInfoJson, GameInfo::class.java)?.let {
                LobbyGameInfo.Builder(it).setLastPlayedDate(game.lastPlayedDate).build()
            }
        }
    }
}
