/*
 * Builds the list of files a GPAS game needs on the device, keyed by where each comes from, with
 * each value saying where it goes and how it is obtained. The three-argument override looks up the
 * game's technology setting through the lobby to get its glu names, then hands off to the
 * four-argument overload. That overload adds the brand archive, the game archive (URL from the
 * GameSourceProvider), one archive per glu name, and a config file. The config file's content
 * comes from the lobby's config container rather than a download. Every local path sits under the
 * GPAS version directory for this game id.
 */
package com.bralevo.game.dynamicload

import android.content.Context
import com.bralevo.middle.data.Repository
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.multiple.MultipleGamesPlatform
import java.io.File

class GPASEmbeddedModuleResource(gameId: String, context: Context, gameSourceProvider: GameSourceProvider)
    : ModuleResource(gameId, context, gameSourceProvider) {

    override val gameTechnology : GameInfo.GameTechnology
        get() = GameInfo.GameTechnology.GPAS

    override fun getDownloadFilesMap(brand: String?, clientSkin: String, serverUrl: String?): Map<String, DownloadableFile> {
        // gluVersion is null when the game has no technology or the setting has no glu list; then
        // no glu entries are added.
        val gameTechnology = MultipleGamesPlatform.getLobby().getGameTechnology(gameId)
        val gpasSetting = gameTechnology?.let { MultipleGamesPlatform.getLobby().getGameTechnologySetting(it.value) }
        val gluVersion = gpasSetting?.gluVersion

        return getDownloadFilesMap(serverUrl, brand, clientSkin, gluVersion)
    }

    /**
     * Keys are remote URLs, except for the config entry. The map is a HashMap, so two entries with
     * the same key keep only the last one. brand must be non-null because of the !! below. The
     * game archive's local path uses this resource's own gameTechnology.
     */
    fun getDownloadFilesMap(serverUrl: String?, brand: String?, clientSkin: String, gluVersion: List<String>?): Map<String, DownloadableFile> {
        val downloadFilesMap: MutableMap<String, DownloadableFile> = HashMap()

        // brand
        val brandFileUrl = getGpasBrandFile(serverUrl, brand!!, clientSkin, version)
        // The brand URL uses the shared version for GPAS, or 0. With serverUrl S, skin x, version
        // 3 and brand b, the URL is S/brands/x/3/b.zip, saved as <versionDir>/brands/b/b.zip.
        downloadFilesMap[brandFileUrl] = DownloadableFile.Default(File(
                getVersionDir(context, GameInfo.GameTechnology.GPAS, gameId), getGpasBrandsFileName(brand)
        ))
        // game
        downloadFilesMap[gameSourceProvider.gameFileUrl] = DownloadableFile.Game(File(
            getVersionDir(context, gameTechnology, gameId).toString(), getLocalGpasGameFileName(gameId)
        ), gameId, gameTechnology, getShouldUseDistributedSource(gameTechnology))
        // glu
        if (gluVersion != null) {
            // Each glu name n is fetched from S/glu/n.zip and saved under the same relative path
            // in the version directory.
            for (gluName in gluVersion) {
                downloadFilesMap[getGpasGluFile(serverUrl, gluName)] = DownloadableFile.Default(File(
                        getVersionDir(context, GameInfo.GameTechnology.GPAS, gameId),
                        getGpasGluFileName(gluName)
                ))
            }
        }

        // The config file has no remote source, so its absolute local path is its key.
        val configFile = File(getVersionDir(context, GameInfo.GameTechnology.GPAS, gameId), gpasConfigFileName)
        // The lobby's config container must be a Repository for this cast; its configsString
        // becomes the file's content.
        downloadFilesMap[configFile.absolutePath] = DownloadableFile.Content(configFile,
                (MultipleGamesPlatform.getLobby().getGpasConfigContainer() as Repository).configsString
        )

        return downloadFilesMap
    }

    /**
     * Example: S, skin x, version 3, brand b gives S/brands/x/3/b.zip.
     */
    fun getGpasBrandFile(serverUrl: String?, brand: String, clientSkin: String, version: Int): String {
        return "$serverUrl/brands/$clientSkin/$version/$brand.zip"
    }

    /**
     * getGamesSubfolder(GPAS) is "games", so game g1 maps to games/g1.zip.
     */
    fun getLocalGpasGameFileName(gameId: String): String {
        return ModuleResource.getGamesSubfolder(GameInfo.GameTechnology.GPAS) + "/" + gameId + ".zip"
    }

    fun getGpasBrandsFileName(brand: String): String {
        return BRANDS_DIR + "/" + brand + "/" + brand + ".zip"
    }

    fun getGpasGluFile(serverUrl: String?, gluName: String): String {
        return serverUrl + "/" + getGpasGluFileName(gluName)
    }

    fun getGpasGluFileName(gluName: String): String {
        return GLU_DIR + "/" + gluName + ".zip"
    }

    val gpasConfigFileName: String
        get() = CONFIG_JSON

    companion object {

        /**
         * Example: S and skin x give S/brands/x/version.php; envName does not affect the result.
         */
        fun getVersionFilePath(serverUrl: String, envName: String, clientSkin: String): String {
            return "$serverUrl/brands/$clientSkin/version.php"
        }
    }
}
