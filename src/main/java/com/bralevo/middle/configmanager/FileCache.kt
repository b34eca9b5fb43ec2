/*
 * Declares a suspending file cache keyed by string: save stores text with an optional date,
 * contains yields a nullable date, and load returns Data.
 */
package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.file.CacheConfigFile

import java.util.Date

interface FileCache {
    suspend fun contains(key: String): Date?
    suspend fun load(key: String, contentType: FilesLoader.ContentType): Data
    suspend fun save(key: String, eTag: Date?, data: String)
    suspend fun clear()

    class Data(
        val date: Date?,
        val content: String,
        contentType: FilesLoader.ContentType
    ) {
        // Built once, when the Data is constructed, from the content and content type.
        val configFile = CacheConfigFile(content, contentType)
    }

    class NoCachedFileException(message: String) : Exception(message)

}
