/*
 * Loads a config file from the file cache on the IO dispatcher, reports its URL, date, content and
 * type through notifyFileLoaded, then returns the content wrapped with its type.
 */
package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.file.CacheConfigFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CacheFilesLoaderImpl(
    private val fileCache: FileCache
) : FilesLoader() {

    override suspend fun loadConfigFile(
        url: String,
        type: ContentType
    ): CacheConfigFile {
        return withContext(Dispatchers.IO) {
            val data = fileCache.load(url, type)
            notifyFileLoaded(url, data.date, data.content, type)
            CacheConfigFile(data.content, type)
        }
    }
}
