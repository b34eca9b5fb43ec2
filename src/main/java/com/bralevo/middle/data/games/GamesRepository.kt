/*
 * Declares the games contract the lobby uses: lookups of GameInfo and LobbyGameInfo by id,
 * external id, category or a caller's Filter, setters for the game content config, flags read from
 * it, and the favourite and recently played calls. setGameFavourite is the only member with a body
 * and forwards to addFavoriteAction. The top-level from maps a stored string to a
 * GameDetailsScreenVersion.
 */
package com.bralevo.middle.data.games

import com.bralevo.middle.model.Category
import com.bralevo.middle.model.config.GameContentConfig
import com.bralevo.middle.model.config.filters.FilterData
import com.bralevo.middle.model.config.filters.FilterMode
import com.bralevo.middle.model.config.lobby.SearchMode
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.GameIntegrationInterface
import com.bralevo.unified.commons.model.GameSection
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The games of the loaded game content config, the lobby's view of them, and the player's
 * favourites and recently played games.
 */
interface GamesRepository {

    /** Picks the lobby games a caller asks for. */
    fun interface Filter {
        /**
         * True keeps the game. ContentFilterImpl.filterItems applies it only after the content
         * filter rules, so it never sees games those rules refused.
         */
        fun accept(game: LobbyGameInfo): Boolean
    }

    /**
     * Being a MutableSharedFlow, the result lets callers both emit and collect the Int and Boolean
     * pairs.
     */
    fun getGameInfoShownGame(): MutableSharedFlow<Pair<Int, Boolean>>
    fun setUseDefaultCdn(value: Boolean)
    fun getGames(): List<GameInfo>
    fun getGames(full: Boolean): List<GameInfo>
    fun getImsGameId(externalId: String): String
    fun getGameByExternalGameId(gameId: String): GameInfo?
    fun getGame(gameId: String, full: Boolean = false): GameInfo?
    fun setGameContentConfig(gameContentConfig: GameContentConfig)
    /**
     * The overload with no assetsCdnUrl exists beside this one, so both must be implemented.
     */
    fun setGameContentConfig(gameContentConfig: GameContentConfig, assetsCdnUrl: String?)
    fun areGameSectionsEnabled(): Boolean
    val gameSections: List<GameSection>
    fun hasDownloadableContent(): Boolean
    fun getCategories(): MutableList<Category>
    fun getCategory(categoryId: String): Category?
    fun getGameDetailsScreenVersion(): GameDetailsScreenVersion
    fun getLobbyGame(gameId: String?, full: Boolean = false): LobbyGameInfo?
    fun getLobbyGames(): List<LobbyGameInfo>
    fun getLobbyGames(full: Boolean): List<LobbyGameInfo>
    fun getLobbyGames(category: Category): List<LobbyGameInfo>
    /**
     * Filter is a fun interface, so a lambda can be passed, e.g. getLobbyGames { it.id in wanted
     * }.
     */
    fun getLobbyGames(filter: Filter): List<LobbyGameInfo>
    fun getLobbyGamesMap(): Map<String, LobbyGameInfo>
    val filterMode: FilterMode
    val searchMode: SearchMode
    fun getFavorites(): Flow<List<LobbyGameInfo>>
    fun isFavorite(gameId: String): Boolean
    val favoritesCount: Int
    /**
     * The only abstract favourite write. setGameFavourite forwards here with the game's id, so
     * implementing this serves both.
     */
    suspend fun addFavoriteAction(gameId: String, isFavorite: Boolean)

    /** Marks the game as a favourite, or no longer one. */
    suspend fun setGameFavourite(gameInfo: LobbyGameInfo, isFavorite: Boolean) =
        addFavoriteAction(gameInfo.id, isFavorite)
    /**
     * These have the same signatures as GamesDatabase's functions of the same names: pending ids,
     * marking them sent, and merging the server's list.
     */
    suspend fun getFavoriteActions(): List<String>
    suspend fun removeFavoriteActions(names: List<String>)
    suspend fun mergeWithFavoritesFromServer(names: List<String>)
    suspend fun saveLastPlayedDate(info: GameInfo, lastPlayedDate: Long)
    suspend fun removeLastPlayedDate(info: GameInfo)
    /**
     * Returns LobbyGameInfo, the same type as GamesDatabase.getRecentlyPlayed.
     */
    suspend fun getRecentlyPlayed(): List<LobbyGameInfo>
    fun getGameFilters(): List<FilterData>
    fun getLocalizedGameType(lobbyGameInfo: LobbyGameInfo): String
    fun getBingoGameTypeIcons(): Map<String, List<String>>
    fun getBingoImagesUrl(): String
    fun getAnimatedGameTiles(): Set<String>?
    val isAutoscrollCategoryEnabled: Boolean
    fun isSelectedFirstCategory(): Boolean
    fun isBingoGameInfoJpInfoEnabled(): Boolean
    fun isBingoGameInfoFeaturesInfoEnabled(): Boolean
    fun isGameAvailable(gameId: String): Boolean
    fun isOneClickGameLaunchEnabled(): Boolean
    fun isOneClickGameLaunchEnabled(gameInfo: GameInfo): Boolean
    fun getGameIntegrationInterface(gameIntegrationType: GameInfo.IntegrationType): GameIntegrationInterface?
    fun getBrandGames(): List<GameInfo>
    fun getBrandGamesIds(): List<String>
    fun updateGameSections(dynamicGameSectionsOrder: Map<String, List<String>>)
}

/** The layout of the game details screen; "1" or a missing value give [ONE]. */
enum class GameDetailsScreenVersion(val value: String) {
    /**
     * from matches this string exactly and case-sensitively.
     */
    ONE("1"),
    TWO("2"),
}

/**
 * Returns the first entry whose value equals the string and falls back to ONE otherwise. For
 * example, from("2") gives TWO, while from("3") and from("two") give ONE.
 */
fun from(value: String): GameDetailsScreenVersion =
    GameDetailsScreenVersion.entries.find { it.value == value } ?: GameDetailsScreenVersion.ONE
