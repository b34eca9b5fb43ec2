/*
 * Describes a BINGO_SLOTS module whose download map has one entry. The entry maps the source
 * provider's game file URL to a non-updatable zip inside the version folder's games subfolder.
 */
package com.bralevo.game.dynamicload

import android.content.Context
import com.bralevo.unified.commons.model.GameInfo
import java.io.File

class BINGOEmbeddedModuleResource(
    gameId: String,
    context: Context,
    private val externalGameId: String,
    gameSourceProvider: GameSourceProvider
) : ModuleResource(gameId, context, gameSourceProvider) {
    override val gameTechnology: GameInfo.GameTechnology
        get() = GameInfo.GameTechnology.BINGO_SLOTS

    fun getBingoGameFileName(externalGameId: String) = "${externalGameId}.zip"

    override fun getDownloadFilesMap(brand: String?, clientSkin: String, serverUrl: String?): Map<String, DownloadableFile> {
        val files = mutableMapOf<String, DownloadableFile>()

        val url = gameSourceProvider.gameFileUrl
        val gameDir = "${ModuleResource.getVersionDir(context, GameInfo.GameTechnology.BINGO_SLOTS, gameId)}" +
                "/${ModuleResource.getGamesSubfolder(GameInfo.GameTechnology.BINGO_SLOTS)}"
        // The zip is named from gameId; for example, gameId "b7" gives "b7.zip".
        val bingoGameFileName = getBingoGameFileName(gameId)

        DownloadableFile.Default(File(gameDir, bingoGameFileName), false).let {
            // The map is keyed by URL, so the single URL maps to exactly one target file.
            files[url] = it
        }


        return files
    }
}
