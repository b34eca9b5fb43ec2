package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.file.ConfigFile
import com.bralevo.unified.utils.Logger
import java.io.FileNotFoundException
import kotlinx.coroutines.CancellationException

/**
 * Loads from the server and falls back to the cached copy when the download fails (a missing
 * cached copy throws [FileCache.NoCachedFileException]). A file the server does not have is not
 * taken from the cache.
 */
class FileLoaderImpl(
    private val onlineLoader: FilesLoader,
    private val offlineLoader: FilesLoader,
) : FilesLoader() {

    override suspend fun loadConfigFile(url: String, type: ContentType): ConfigFile =
        try {
            onlineLoader.loadConfigFile(url, type)
        } catch (e: CancellationException) {
            throw e
        } catch (e: FileNotFoundException) {
            throw e
        } catch (e: Exception) {
            Logger.e(e)
            offlineLoader.loadConfigFile(url, type)
        }
}
