/*
 * Copies the game modules bundled under the "games" assets folder into internal module folders, at
 * most once per "copied" flag. copyGamesFromAssets checks the flag in the "games" preferences.
 * Each technology folder then goes to copyModule. copyModule copies a module only if at least one
 * entry in its games subfolder is a game the repository knows. It copies the module's shared files
 * and folders first, then each known game's folder. Names containing "META" are skipped at every
 * level. The result maps each technology to the ids it copied.
 */
package com.bralevo.game.dynamicload

import android.content.Context
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.unified.commons.model.GameInfo.GameTechnology
import com.bralevo.unified.utils.Logger
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object AssetsGamesUtils {
    /**
     * An IOException ends the walk, and the map built so far is returned.
     */
    fun copyFolderFromAssetsToInternal(context: Context, gamesRepository: GamesRepository): Map<GameTechnology, List<String>> {
        Logger.debug("Copy games from assets to internal")
        val gamesInAssets = HashMap<GameTechnology, List<String>>()
        try {
            context.assets.list("games")!!.forEach {
                // Folders that map to no technology are skipped.
                val technology = ModuleResource.getGameTechnologyByFolder(it)
                if (isAssetsFolder(it, context)
                        && !it.contains("META")
                        && technology != null) {
                    // A later folder with the same technology replaces the earlier entry.
                    gamesInAssets[technology] = copyModule("games/$it", technology, context, gamesRepository)
                }
            }
        } catch (e: IOException) {
            Logger.debug(e.message)
        }
        return gamesInAssets
    }

    fun copyGamesFromAssets(context: Context, gamesRepository: GamesRepository): Map<GameTechnology, List<String>> {
        // Once the flag is set, later calls copy nothing and return an empty map.
        if (!getCopiedStatus(context)) {
            val result = copyFolderFromAssetsToInternal(context, gamesRepository)
            setCopiedStatus(context)
            return result
        }
        return emptyMap()
    }

    /**
     * Walks the asset tree depth first. Every destination folder is created with mkdirs before its
     * children are written.
     */
    fun copyContentRecursively(assetPath: String, outPath: File, context: Context) {
        if (!outPath.exists()) {
            outPath.mkdirs()
        }
        context.assets.list(assetPath)?.filter { !it.contains("META") }!!.forEach { filePath ->
            if (isAssetsFolder(assetPath + "/" + filePath, context)) {
                copyContentRecursively("$assetPath/$filePath", File(outPath.path, filePath), context)
            } else {
                copyFileFromAssetsToInternal("$assetPath/$filePath", File(outPath.path, filePath), context)
            }
        }

    }

    fun setCopiedStatus(context: Context): Boolean {
        return context.getSharedPreferences("games", Context.MODE_PRIVATE).edit()
                .putBoolean("copied", true).commit()
    }

    fun getCopiedStatus(context: Context): Boolean {
        return context.getSharedPreferences("games", Context.MODE_PRIVATE).getBoolean("copied", false)
    }

    fun copyFileFromAssetsToInternal(assetPath: String, outPath: File, context: Context) {
        // Only the immediate parent is created. Deeper ancestors come from the mkdirs in
        // copyContentRecursively.
        if (!outPath.parentFile.exists()) {
            outPath.parentFile.mkdir()
        }
        try {
            BufferedInputStream(context.assets.open(assetPath)).use { inputStream ->
            BufferedOutputStream(FileOutputStream(outPath)).use { outputStream ->

            var count: Int
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            // Reads in DEFAULT_BUFFER_SIZE (8192-byte) chunks. For example, a 20000-byte asset is
            // read as 8192, 8192 and 3616 bytes, and the loop stops when read returns -1.
            do {
                count = inputStream.read(buffer, 0, DEFAULT_BUFFER_SIZE)

                if (count <= 0) {
                    break
                }

                outputStream.write(buffer, 0, count)
            } while (true)

            }
            }
        } catch (e: IOException) {
            // The failure is only logged; the caller gets no signal.
            Logger.debug(e.message)
        }

    }

    fun copyModule(assetPath: String, gameTechnology: GameTechnology, context: Context, gamesRepository: GamesRepository): MutableList<String> {
        val gamesSubfolder = ModuleResource.getGamesSubfolder(gameTechnology)
        val gamesIdInFolder = mutableListOf<String>()
        // Each entry name in the games subfolder is looked up as a game id; unknown names are left
        // out.
        val gameInAssets = context.assets.list("$assetPath/$gamesSubfolder")
        gameInAssets?.forEach {
                gamesRepository.getGame(it)?.let {
                    gamesIdInFolder.add(it.id)
                }
        }
        // With no known game the module is not copied at all, and an empty list is returned.
        if (gamesIdInFolder.size > 0) {
            context.assets.list(assetPath)!!
                    .filter { it != gamesSubfolder }
                    .filter { !it.contains("META") }
                    .forEach { currentAssetPath ->
                        if (isAssetsFolder("$assetPath/$currentAssetPath", context)) {
                            copyContentRecursively("$assetPath/$currentAssetPath",
                                                   File(ModuleResource.getModulesDir(context, gameTechnology).path, currentAssetPath),
                                                   context)
                        } else {
                            if (currentAssetPath.contains(".")) {

                                copyFileFromAssetsToInternal("$assetPath/$currentAssetPath",
                                                             File(ModuleResource.getModulesDir(context, gameTechnology).path, currentAssetPath),
                                                             context)
                            }
                        }
                    }

            // Each known game lands under the module dir at "<subfolder>/<id>".
            gamesIdInFolder.forEach {
                copyContentRecursively("$assetPath/$gamesSubfolder/$it",
                                       File(ModuleResource.getModulesDir(context, gameTechnology).path, "$gamesSubfolder/$it"),
                                       context)

            }
        }
        return gamesIdInFolder
    }

    /**
     * A name without "." counts as a folder without any check. A dotted name counts as a folder
     * only if it lists entries. For example, "games/slots" gives true, while "games/app.js" lists
     * nothing and gives false.
     */
    fun isAssetsFolder(path: String, context: Context): Boolean {
        if (path.contains(".")) {
            return (context.assets.list(path)?.size ?: 0) > 0
        } else {
            return true
        }
    }
}
