/*
 * Puts the LobbyRepository interface over two sources. Styles, content, game UI and licensee
 * settings come from the Repository's current configs, while categories and lobby games are passed
 * on to GamesRepository. Each getter that reads the configs goes through Repository.getConfigs, so
 * it throws while the casino configs are not loaded.
 */
package com.bralevo.middle.data

import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.lobby.LobbyRepository
import com.bralevo.middle.model.Category
import com.bralevo.middle.model.config.GameMenuCommon
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles
import com.bralevo.middle.model.config.lobby.LobbyContent
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.model.GameTechnologySetting
import com.bralevo.unified.commons.model.LicenseeSettings
import com.bralevo.unified.commons.model.LobbyGameInfo

/**
 * The lobby screens' view of the loaded configs and games, read from [repository] and
 * [gamesRepository] on each call, so it follows a config reload.
 */
class LobbyRepositoryImpl(
    private val repository: Repository,
    private val gamesRepository: GamesRepository,
) : LobbyRepository {

    /**
     * Goes through Repository.getCommonStyles, which reads the lobby common section of the
     * configs.
     */
    override fun getCommonStyles(): LobbyCommonStyles = repository.commonStyles

    override fun getStyles(): Map<String, Style> = repository.configs.lobbyLayout

    override fun getCategories(): List<Category> = gamesRepository.getCategories()

    override fun getContent(): LobbyContent = repository.configs.lobbyLayoutContent

    override fun getGameUiConfig(): GameMenuCommon = repository.gameUiConfig

    override fun getLicenseeSettingsConfig(): LicenseeSettings = repository.configs.licenseeSettings

    /** Unknown technologies, and null, give the NULL setting. */
    override fun getGameTechnologySetting(gameTechnology: String?): GameTechnologySetting =
        repository.configs.gameContent.gameTechnologiesSettings[gameTechnology]?.setting ?: GameTechnologySetting.NULL

    /**
     * Both overloads go straight to GamesRepository; what the full flag changes is decided there.
     */
    override fun getLobbyGame(gameId: String?): LobbyGameInfo? = gamesRepository.getLobbyGame(gameId)

    override fun getLobbyGame(gameId: String?, full: Boolean): LobbyGameInfo? = gamesRepository.getLobbyGame(gameId, full)
}
