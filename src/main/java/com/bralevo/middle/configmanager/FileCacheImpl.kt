package com.bralevo.middle.configmanager

import android.content.Context
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * File cache kept in the private SharedPreferences [name]: the content under the URL and its
 * last-modified date (or 0 when the server sent none) under the URL plus [DATE_SUFFIX].
 */
class FileCacheImpl(context: Context, name: String) : FileCache {

    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override suspend fun contains(key: String): Date? =
        prefs.getLong(key + DATE_SUFFIX, 0L).takeIf { it > 0L && prefs.contains(key) }?.let { Date(it) }

    override suspend fun load(key: String, contentType: FilesLoader.ContentType): FileCache.Data {
        val content = prefs.getString(key, null) ?: throw FileCache.NoCachedFileException("No cached file for $key")
        return FileCache.Data(contains(key), content, contentType)
    }

    override suspend fun save(key: String, eTag: Date?, data: String) = withContext(Dispatchers.IO) {
        prefs.edit().putString(key, data).putLong(key + DATE_SUFFIX, eTag?.time ?: 0L).commit()
        Unit
    }

    override suspend fun clear() = withContext(Dispatchers.IO) {
        prefs.edit().clear().commit()
        Unit
    }

    private companion object {
        const val DATE_SUFFIX = "#last-modified"
    }
}
