/*
 * Holds the game catalogue built from a GameContentConfig and serves content-filtered views of it
 * to the lobby. setGameContentConfig must run before most reads: it stores the config, builds
 * id-keyed maps of brand games and of all games, indexes categories, then calls
 * fillLobbyGamesInfo. That method resolves each game's technology, wraps it in a LobbyGameInfo
 * with asset URLs and clears the section cache. Several getters dereference the config or lists
 * with !! and throw until then. Favorites and last-played data are delegated to GamesDatabase, and
 * game sections are cached lazily and can be reshaped through updateGameSections.
 */
package com.bralevo.middle.data.games

import android.text.TextUtils
import com.bralevo.game.GameWrapperFactory
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.content.ContentFilter
import com.bralevo.middle.model.Category
import com.bralevo.middle.model.config.GameContentConfig
import com.bralevo.middle.model.config.filters.FilterMode
import com.bralevo.middle.model.config.lobby.SearchMode
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.GameIntegrationInterface
import com.bralevo.unified.commons.model.GameSection
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.model.gameCodeSuffix
import com.bralevo.unified.config.utils.Utils
import com.bralevo.unified.config.utils.MultiDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map

class GamesRepositoryImpl(
    private val repository: Repository,
    private val contentFilter: ContentFilter,
    private val multiDomain: MultiDomain
) : GamesRepository {

    private val gamesDatabase = GamesDatabase()

    private var gameContentConfig: GameContentConfig? = null

    /**
     * gamesMap holds only games whose ids are listed in gamesNames and that config.getGame
     * resolves; fullGamesMap holds every game in config.games. Both stay null until
     * setGameContentConfig runs.
     */
    var gamesMap: MutableMap<String, GameInfo>? = null
    var fullGamesMap: MutableMap<String, GameInfo>? = null

    /**
     * When gamesNames is non-empty, lobbyGamesMap and lobbyGamesList hold only brand games, and
     * the list follows gamesNames order; otherwise they hold every lobby game in config.games
     * order.
     */
    private var lobbyGamesMap: MutableMap<String, LobbyGameInfo>? = null
    var fullLobbyGamesMap: MutableMap<String, LobbyGameInfo>? = null
    var lobbyGamesList: MutableList<LobbyGameInfo>? = null

    private var categories: MutableMap<String, Category>? = null

    /**
     * Read by fillLobbyGamesInfo: when true and no CDN is passed in, the licensee assets CDN is
     * used instead.
     */
    private var isUseDefaultCdn = true

    /**
     * Created with no replay, so collectors only see values emitted after they subscribe.
     */
    private val gameInfoShownGame = MutableSharedFlow<Pair<Int, Boolean>>()

    override fun getGameInfoShownGame() = gameInfoShownGame

    override fun setUseDefaultCdn(value: Boolean) {
        isUseDefaultCdn = value
    }

    override fun getGames() = contentFilter.filterItems(gameContentConfig!!.games)

    /**
     * Tries a direct key lookup first, which hits only when an internal id equals the given value.
     * It then scans the list for a matching externalGameId. With no match, or before any config is
     * set, the input is returned unchanged.
     */
    override fun getImsGameId(externalId: String): String {
        lobbyGamesMap?.get(externalId)?.id?.let { return it }
        lobbyGamesList?.let { gamesList ->
            return gamesList.find { gameInfo -> gameInfo.externalGameId == externalId }?.id ?: externalId
        }
        return externalId
    }


    /**
     * Searches only brand games; returns null before a config is set or when nothing matches.
     */
    override fun getGameByExternalGameId(gameId: String) = gamesMap?.values?.find { it.externalGameId == gameId }

    /**
     * Throws if the chosen map is still null. An unknown id passes null into filterItem.
     */
    override fun getGame(gameId: String, full: Boolean): GameInfo? {
        val games = if (full) fullGamesMap else gamesMap
        return contentFilter.filterItem(games!![gameId])
    }

    /**
     * With full set, the config's games are returned without passing through ContentFilter.
     */
    override fun getGames(full: Boolean) = if (full) gameContentConfig!!.games else getGames()

    override fun setGameContentConfig(gameContentConfig: GameContentConfig) {
        setGameContentConfig(gameContentConfig, null)
    }

    override fun setGameContentConfig(gameContentConfig: GameContentConfig, assetsCdnUrl: String?) {
        this.gameContentConfig = gameContentConfig

        val gamesMap = HashMap<String, GameInfo>(gameContentConfig.games.size)
        val fullGamesMap = HashMap<String, GameInfo>(gameContentConfig.games.size)

        // Names that config.getGame cannot resolve are dropped, so gamesMap can be smaller than
        // gamesNames.
        gameContentConfig.gamesNames
            .asSequence()
            .map { gameContentConfig.getGame(it) }
            .filterNotNull()
            .forEach { gameInfo ->
                gamesMap[gameInfo.id] = gameInfo
            }

        gameContentConfig.games
            .forEach { gameInfo ->
                fullGamesMap[gameInfo.id] = gameInfo
            }

        // Both maps are published only after they are fully built, replacing any earlier ones
        // wholesale.
        this.gamesMap = gamesMap
        this.fullGamesMap = fullGamesMap

        // Categories are rebuilt on every config; for a duplicate id the later entry wins.
        categories = HashMap()

        for (category in gameContentConfig.categories) {
            categories!!.put(category.id, category)
        }

        // Must follow the assignment of this.gameContentConfig, because fillLobbyGamesInfo reads
        // that field with !!.
        fillLobbyGamesInfo(assetsCdnUrl)
    }

    override fun areGameSectionsEnabled() = gameContentConfig?.gameSectionsEnabled ?: false

    /**
     * Returns the cache when it is non-empty. Otherwise it indexes config sections by sectionId
     * and appends only those named in gameSectionsRules.orderedContent, in that order. If the
     * rules are absent or match nothing, the cache stays empty and is rebuilt on every read.
     * Callers get the live mutable cache.
     */
    override val gameSections: List<GameSection> get() {
        if (gameSectionsCache.isNotEmpty()) {
            return gameSectionsCache
        }
        val gameSectionsMap = mutableMapOf<String, GameSection>()
        gameContentConfig?.gameSections?.forEach {
            gameSectionsMap[it.sectionId] = it
        }

        repository.configs.filters.gameSectionsRules?.let { gameSectionsOrder ->
            for (gameSectionConfig in gameSectionsOrder.orderedContent) {
                gameSectionsMap[gameSectionConfig.id]?.let {
                    gameSectionsCache.add(it)
                }
            }
        }
        return gameSectionsCache
    }

    /**
     * Uses the filtered lobby list, so this throws before a config is set.
     */
    override fun hasDownloadableContent(): Boolean {
        return getLobbyGames().any { lobbyGameInfo ->
            GameWrapperFactory.getGameWrapper(lobbyGameInfo).isSupportGameUpdates
        }
    }

    override fun getCategories() = gameContentConfig!!.categories

    override fun getCategory(categoryId: String) = categories?.get(categoryId)

    /**
     * Falls back to ONE when there is no config, no version, or from yields null.
     */
    override fun getGameDetailsScreenVersion(): GameDetailsScreenVersion =
        gameContentConfig?.gameDetailsScreenVersion?.let { from(it) } ?: GameDetailsScreenVersion.ONE

    /**
     * Returns null for a null id or before lobby maps exist. Without full, the lookup uses
     * lobbyGamesMap, which is limited to brand games when gamesNames is non-empty.
     */
    override fun getLobbyGame(gameId: String?, full: Boolean): LobbyGameInfo? {
        if (gameId == null) {
            return null
        }
        return fullLobbyGamesMap?.let { fullLobbyGames ->
            if (full) {
                contentFilter.filterItem(fullLobbyGames[gameId])
            } else {
                contentFilter.filterItem(lobbyGamesMap!![gameId])
            }
        }
    }

    override fun getLobbyGames() = contentFilter.filterItems(lobbyGamesList!!)

    /**
     * Returns all lobby games unfiltered, in the full map's iteration order, or an empty list
     * before a config is set.
     */
    override fun getLobbyGames(full: Boolean): List<LobbyGameInfo> {
        return fullLobbyGamesMap?.values?.toList() ?: emptyList()
    }

    /**
     * Games with null categories are excluded; an unset list yields an empty result.
     */
    override fun getLobbyGames(category: Category): List<LobbyGameInfo> {
        return contentFilter.filterItems(lobbyGamesList.orEmpty().filter { it.categories?.contains(category.id) == true })
    }

    override fun getLobbyGames(filter: GamesRepository.Filter): List<LobbyGameInfo> {
        return contentFilter.filterItems(lobbyGamesList!!, filter)
    }

    /**
     * Built from the filtered list; for a duplicate id the last entry wins.
     */
    override fun getLobbyGamesMap(): Map<String, LobbyGameInfo> {
        return getLobbyGames().associateBy { it.id }
    }


    /**
     * Matched on the enum's value string; a missing config or an unknown value gives NONE.
     * searchMode below does the same with DEFAULT.
     */
    override val filterMode: FilterMode
        get() = FilterMode.entries.find { it.value == gameContentConfig?.filterMode } ?: FilterMode.NONE

    override val searchMode: SearchMode
        get() = SearchMode.entries.find { it.value == gameContentConfig?.searchMode } ?: SearchMode.DEFAULT

    /**
     * On each emission, favorites are sorted newest change first and resolved through
     * getLobbyGame. Ids with no visible lobby game are dropped.
     */
    override fun getFavorites(): Flow<List<LobbyGameInfo>> = gamesDatabase.favoritesFlow.map { items ->
        items.sortedByDescending { it.favoritesChangeDate }.mapNotNull { getLobbyGame(it.gameId) }
    }

    /**
     * Checks GamesDatabase's in-memory cache without suspending.
     */
    override fun isFavorite(gameId: String) = gamesDatabase.favoritesCache.contains(gameId)

    override val favoritesCount get() = gamesDatabase.favoritesCache.size

    override suspend fun addFavoriteAction(gameId: String, isFavorite: Boolean) =
        gamesDatabase.addFavoriteAction(gameId, isFavorite)

    override suspend fun getFavoriteActions() = gamesDatabase.getFavoriteActions()

    override suspend fun removeFavoriteActions(names: List<String>) {
        gamesDatabase.removeFavoriteActions(names)
    }

    override suspend fun mergeWithFavoritesFromServer(names: List<String>) {
        gamesDatabase.mergeWithFavoritesFromServer(names)
    }

    override suspend fun saveLastPlayedDate(info: GameInfo, lastPlayedDate: Long) {
        gamesDatabase.saveLastPlayedDate(info, lastPlayedDate)
    }

    override suspend fun removeLastPlayedDate(info: GameInfo) {
        gamesDatabase.removeLastPlayedDate(info)
    }

    override suspend fun getRecentlyPlayed() = gamesDatabase.getRecentlyPlayed()

    override fun getGameFilters() = gameContentConfig!!.filterData

    /**
     * A missing game type is looked up with an empty key.
     */
    override fun getLocalizedGameType(lobbyGameInfo: LobbyGameInfo) =
        I18N.get().getGameType(lobbyGameInfo.gameType ?: "")

    override fun getBingoGameTypeIcons() = gameContentConfig?.bingoGameTypeIcons ?: emptyMap()

    /**
     * Resolves the BINGO technology's assets folder against the processed assets CDN; with no
     * folder configured, an empty relative path is used.
     */
    override fun getBingoImagesUrl(): String {
        var bingoFolder = gameContentConfig?.gameTechnologiesSettings?.get(GameInfo.GameTechnology.BINGO.value)?.setting?.gameAssetsFolder ?: ""
        return Utils.resolveRelativePath(bingoFolder, multiDomain.processUrl(getGamesAssetsCdn()))
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so gamesCdnPath is used whenever
     * gamesAssetsCdnPath is blank.
     */
    fun getGamesAssetsCdn(): String {
        return if (TextUtils.isEmpty(repository.configs.licenseeEnvironmentConfig.gamesAssetsCdnPath))
            repository.configs.licenseeEnvironmentConfig.gamesCdnPath
        else
            repository.configs.licenseeEnvironmentConfig.gamesAssetsCdnPath
    }

    override fun getAnimatedGameTiles() = gameContentConfig?.animatedGameTiles

    override val isAutoscrollCategoryEnabled get() = gameContentConfig?.autoscrollCategoryEnabled ?: false

    override fun isSelectedFirstCategory() = gameContentConfig?.selectedFirstCategory ?: false

    override fun isBingoGameInfoJpInfoEnabled() = gameContentConfig?.bingoGameInfoJpInfoEnabled ?: false

    override fun isBingoGameInfoFeaturesInfoEnabled() = gameContentConfig?.bingoGameInfoFeaturesInfoEnabled ?: false


    /**
     * Goes through getGame, so it throws before a config is set.
     */
    override fun isGameAvailable(gameId: String): Boolean {
        return getGame(gameId) != null
    }

    override fun isOneClickGameLaunchEnabled(): Boolean {
        return gameContentConfig?.oneClickGameLaunchEnabled ?: false
    }

    /**
     * Live games are never one-click launched, even when the feature is on.
     */
    override fun isOneClickGameLaunchEnabled(gameInfo: GameInfo): Boolean {
        return isOneClickGameLaunchEnabled() && !isGameLive(gameInfo)
    }

    fun isGameLive(gameInfo: GameInfo): Boolean {
        return GameInfo.GameTechnology.isLive(gameInfo.gameTechnology)
    }

    /**
     * Interfaces are keyed by the lower-cased enum name.
     */
    override fun getGameIntegrationInterface(gameIntegrationType: GameInfo.IntegrationType): GameIntegrationInterface? {
        return gameContentConfig?.gameIntegrationInterfaces?.get(gameIntegrationType.name.lowercase())
    }

    /**
     * Keeps filtered games whose id appears in gamesNames, in config.games order.
     */
    override fun getBrandGames(): List<GameInfo> {
        val games = getGames()
        val resList = ArrayList<GameInfo>()
        for (gameInfo in games) {
            gameContentConfig?.gamesNames?.let { gamesNames ->
                if (gamesNames.contains(gameInfo.id)) {
                    resList.add(gameInfo)
                }
            }
        }
        return resList
    }

    /**
     * Unlike getBrandGames, this keeps gamesNames order, including any repeats, and drops ids
     * removed by the content filter.
     */
    override fun getBrandGamesIds(): List<String> {
        val items = contentFilter.filterItems(gameContentConfig!!.games).map { it.id }.toSet()
        return gameContentConfig?.gamesNames?.filter { items.contains(it) } ?: emptyList()
    }

    /**
     * Builds the lobby list and maps into locals and publishes them only at the end, so readers
     * keep the previous data until the build completes.
     */
    fun fillLobbyGamesInfo(assetsCdn: String?) {
        var lobbyGamesList = ArrayList<LobbyGameInfo>()
        val lobbyGamesMap = LinkedHashMap<String, LobbyGameInfo>()
        var resultLobbyGamesMap: HashMap<String, LobbyGameInfo> = lobbyGamesMap
        var fullLobbyGamesMap: MutableMap<String, LobbyGameInfo> = LinkedHashMap()

        // With no CDN passed in and defaults disabled, this becomes an empty string, so asset URLs
        // start with "/".
        val gamesAssetsCdn =
            if (TextUtils.isEmpty(assetsCdn) && isUseDefaultCdn) multiDomain.processUrl(
                getGamesAssetsCdn()
            ) else assetsCdn.orEmpty()

        // For a game id g1, the loading icon becomes assetCdn + "g1/loading/g1_loading.png".
        val assetCdn = gamesAssetsCdn + "/"

        val portalCdnPath = repository.configs.licenseeEnvironmentConfig.gamesPortalCdnPath + "/"

        val gameIconType = repository.configs.layoutInfo.isGameIconWithBg

        val gameContentConfig = this.gameContentConfig!!

        for (gameInfo in gameContentConfig.games) {
            // A game without a technology gets one from the mapping keyed by its code suffix. This
            // mutates the GameInfo shared with the config.
            if (gameInfo.gameTechnology == GameInfo.GameTechnology.NULL.value) {
                gameContentConfig.gameTechnologiesMapping[gameCodeSuffix(gameInfo)]?.let { technology ->
                    gameInfo.gameTechnology = technology
                }
            }

            val gameTechnologiesSettings = gameContentConfig.gameTechnologiesSettings

            // A non-empty overriddenTechnology replaces even a technology that was just mapped,
            // because it is applied after the mapping.
            gameTechnologiesSettings[gameInfo.gameTechnology]?.setting?.overriddenTechnology?.let {
                if (it.isNotEmpty()) gameInfo.gameTechnology = it
            }

            val gameTechnology = gameInfo.gameTechnology
            // Games whose technology is still unresolved are skipped.
            if (GameInfo.GameTechnology.NULL.value == gameTechnology) {
                continue
            }

            // games whose technology has no settings are left out of the lobby
            val technologySetting = gameTechnologiesSettings[gameTechnology] ?: continue

            val idGame = gameInfo.id
            val loading = assetCdn + idGame + "/loading/" + idGame + "_loading.png"

            // The integration type is filled from the technology setting only when the game has
            // none of its own.
            if (gameInfo.integrationType == null) {
                gameInfo.integrationType = gameTechnologiesSettings[gameTechnology]?.setting?.integrationType
            }
            // A folder f becomes "f/"; a missing folder becomes "/".
            var folder = technologySetting.setting.gameAssetsFolder ?: ""
            folder += "/"

            val builder = LobbyGameInfo.Builder(gameInfo)
            builder.setName(idGame)
            // Games without their own imageUrls take icons from the assets CDN; the rest use the
            // portal CDN path.
            builder.setIconUrl(if (gameInfo.imageUrls == null) assetCdn else portalCdnPath)
            builder.setAssetsFolder(folder)

            val isAnimated = gameContentConfig.animatedGameTiles.contains(gameInfo.id)
            // Flags are set on the builder's LobbyGameInfo after construction, so every list and
            // map entry shares this one object.
            val resultLoadingWrapper = builder.gameInfo
            resultLoadingWrapper.isAnimatedGameTile = isAnimated
            resultLoadingWrapper.loadingIcon = loading

            resultLoadingWrapper.isIconWithBg = gameIconType

            lobbyGamesList.add(resultLoadingWrapper)

            // At this point resultLobbyGamesMap is the same object as lobbyGamesMap, so it holds
            // every lobby game.
            resultLobbyGamesMap[resultLoadingWrapper.id] = resultLoadingWrapper
            fullLobbyGamesMap[resultLoadingWrapper.id] = resultLoadingWrapper
        }
        // When brand names exist, the list is rebuilt in gamesNames order with only brand games,
        // and lobbyGamesMap is narrowed to them. The full map is rebuilt from config.games.
        // Lookups still read the original all-games map, and names without a lobby entry are
        // dropped.
        if (gameContentConfig.gamesNames.isNotEmpty()) {
            lobbyGamesList = ArrayList<LobbyGameInfo>(gameContentConfig.gamesNames.size)
            val tempFullLobbyGamesList = ArrayList<LobbyGameInfo>(gameContentConfig.games.size)
            for (brandGameInfo in gameContentConfig.gamesNames) {
                val lobbyGameInfo = lobbyGamesMap[brandGameInfo]
                lobbyGameInfo?.let {
                    lobbyGamesList.add(it)
                }
            }
            val tempAllLobbyGamesList: ArrayList<LobbyGameInfo> = ArrayList()
            for (gc in gameContentConfig.games) {
                val lobbyGameInfo = lobbyGamesMap.get(gc.id)
                lobbyGameInfo?.let {
                    tempFullLobbyGamesList.add(it)
                    tempAllLobbyGamesList.add(it)
                }
            }
            resultLobbyGamesMap = HashMap<String, LobbyGameInfo>()
            for (lgi in lobbyGamesList) {
                resultLobbyGamesMap[lgi.id] = lgi
            }
            val tempFullLobbyGamesMap = HashMap<String, LobbyGameInfo>()
            for (fgl in tempFullLobbyGamesList) {
                tempFullLobbyGamesMap[fgl.id] = fgl
            }
            fullLobbyGamesMap = tempFullLobbyGamesMap
        }

        // Replaces all three collections together after the build.
        this.lobbyGamesList = lobbyGamesList
        this.lobbyGamesMap = resultLobbyGamesMap
        this.fullLobbyGamesMap = fullLobbyGamesMap
        // Drops cached sections so the next gameSections read rebuilds them from the new config.
        gameSectionsCache.clear()
    }

    /**
     * Filled lazily by gameSections, emptied by fillLobbyGamesInfo and edited in place by
     * updateGameSections.
     */
    private val gameSectionsCache = mutableListOf<GameSection>()

    /**
     * Only sections already in the cache are touched; keys not cached are ignored. An empty list
     * removes the section, and a non-empty list replaces its gameList. Changes are lost when a new
     * config clears the cache.
     */
    override fun updateGameSections(dynamicGameSectionsOrder: Map<String, List<String>>) {
        for ((key, value) in dynamicGameSectionsOrder) {
            val currentGameSection = gameSectionsCache.firstOrNull { it.sectionId == key }
            if (value.isEmpty()) {
                gameSectionsCache.remove(currentGameSection)
            } else {
                currentGameSection?.gameList = value
            }
        }
    }

    companion object {
        const val DEFAULT_CONFIG_NAME = "default"
    }
}
