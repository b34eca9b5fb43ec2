package com.bralevo.game.download

import android.content.Context
import com.bralevo.game.GameWrapperFactory
import com.bralevo.game.dynamicload.DownloadableFile
import com.bralevo.game.dynamicload.ModuleResource
import com.bralevo.unified.commons.model.GameInfo
import java.io.File

/**
 * The files of the downloadable games on this device: which files a game's module needs, by URL,
 * unpacking the downloaded archives next to them and removing a game's own files again. The
 * files unpacked from a game archive are listed in "<archive>.files", so they can be removed.
 */
class GamePackageManager(private val context: Context) {

    /** The module files of [gameInfo] by URL; empty for a technology that is not downloaded. */
    fun getDownloadFiles(gameInfo: GameInfo): Map<String, DownloadableFile> =
        ModuleResource.get(context, gameInfo.id)
            ?.getDownloadFilesMap(GameWrapperFactory.environmentName, GameWrapperFactory.clientSkin)
            .orEmpty()

    /** Writes the content files and unpacks the downloaded archives into their folders. */
    suspend fun install(files: Map<String, DownloadableFile>) {
        files.values.forEach { file ->
            if (file is DownloadableFile.Content) {
                file.file.parentFile?.mkdirs()
                file.file.writeText(file.fileContent.orEmpty())
            } else if (file.file.name.endsWith(ZIP) && file.file.exists()) {
                ZipUtils.unpackZipObservable(file.file, file.file.parentFile!!, SinkHelper(listFile(file.file)))
            }
        }
    }

    /** Removes the game's own archive and what was unpacked from it; shared module files stay. */
    fun delete(gameInfo: GameInfo) {
        gameFiles(gameInfo).forEach { archive ->
            listFile(archive).takeIf { it.exists() }?.readLines()?.forEach { File(it).delete() }
            listFile(archive).delete()
            archive.delete()
        }
    }

    /** Bytes of the game's own archive and of the files unpacked from it. */
    fun getGameSize(gameInfo: GameInfo): Long = gameFiles(gameInfo).sumOf { archive ->
        archive.length() + (listFile(archive).takeIf { it.exists() }?.readLines()?.sumOf { File(it).length() } ?: 0L)
    }

    private fun gameFiles(gameInfo: GameInfo): List<File> =
        getDownloadFiles(gameInfo).values.filterIsInstance<DownloadableFile.Game>().map { it.file }

    private fun listFile(archive: File) = File(archive.path + ".files")

    private companion object {
        const val ZIP = ".zip"
    }
}
