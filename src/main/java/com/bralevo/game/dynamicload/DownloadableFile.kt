/*
 * Describes a file to fetch to a target path, with an updatable flag. Game entries are never
 * updatable, Content entries always are, and Default entries are updatable unless told otherwise.
 */
package com.bralevo.game.dynamicload

import com.bralevo.unified.commons.model.GameInfo
import java.io.File

sealed class DownloadableFile(val file: File, val updatable: Boolean) {
    class Default(file: File, updatable: Boolean = true) : DownloadableFile(file, updatable)

    class Game(
        file: File,
        val gameId: String,
        val technology: GameInfo.GameTechnology?,
        val shouldUseDistributedSource: Boolean
    ) : DownloadableFile(file, false)

    class Content(file: File, val fileContent: String?) : DownloadableFile(file, true)
}
