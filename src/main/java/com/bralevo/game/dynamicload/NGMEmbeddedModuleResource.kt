/*
 * Maps each file an NGM game needs to the local path it is saved to: the platform archive, the
 * game archive and the shared games info archive. getDownloadFilesMap builds all three entries
 * from the URL and file-name helpers below and places every file under the game's version
 * directory.
 */
package com.bralevo.game.dynamicload

import android.content.Context
import com.bralevo.unified.commons.model.GameInfo
import java.io.File

class NGMEmbeddedModuleResource(gameId: String, context: Context, gameSourceProvider: GameSourceProvider) :
    ModuleResource(gameId, context, gameSourceProvider) {

    override val gameTechnology: GameInfo.GameTechnology
        get() = GameInfo.GameTechnology.NGM

    /**
     * platformName must be non-null or the !! throws. Keys are source URLs, so two entries with
     * equal URLs would collapse into one.
     */
    override fun getDownloadFilesMap(platformName: String?, clientSkin: String, baseUrl: String?): Map<String, DownloadableFile> = hashMapOf(
        getHtmlGamePlatformUrl(baseUrl, platformName!!, clientSkin, version) to DownloadableFile.Default(
            File(getVersionDir(context, gameTechnology, gameId), getPlatformFileName(platformName))
        ),
        gameSourceProvider.gameFileUrl to DownloadableFile.Game(
            File(
                getVersionDir(context, gameTechnology, gameId),
                "${getGamesSubfolder(gameTechnology)}/${htmlGameFileName}"
            ),
            gameId,
            gameTechnology,
            shouldUseDistributedSource = getShouldUseDistributedSource(gameTechnology)
        ),
        getGamesInfoUrl(baseUrl) to DownloadableFile.Default(
            File(
                getVersionDir(context, gameTechnology, gameId),
                gamesInfoFileName
            )
        )
    )

    val htmlGameFileName
        get() = "$gameId.zip"

    /**
     * For baseUrl B, platform p, skin s and version 3 this gives B/platforms/p/s/3/platform.zip. A
     * null baseUrl is written as the text null.
     */
    fun getHtmlGamePlatformUrl(baseUrl: String?, platformName: String, clientSkin: String, version: Int) =
        "$baseUrl/platforms/$platformName/$clientSkin/$version/platform.zip"

    fun getPlatformFileName(platformName: String) = "platforms/$platformName/platform/platform.zip"

    fun getGamesInfoUrl(baseUrl: String?) = "$baseUrl/$gamesInfoFileName"

    val gamesInfoFileName
        get() = "platforms/games_info.zip"

    companion object {
        fun getVersionFilePath(serverUrl: String, envName: String, clientSkin: String) =
            "$serverUrl/platforms/$envName/$clientSkin/version.php"
    }
}
