package com.bralevo.middle.configmanager

import java.util.Date

/**
 * Saves every file an online loader downloads into the file cache, with its last-modified date.
 */
class FilesLoaderCachingInterceptor(private val cache: FileCache) : FilesLoader.Interceptor {
    override suspend fun onFileLoaded(url: String, date: Date?, content: String, type: FilesLoader.ContentType) {
        cache.save(url, date, content)
    }
}
