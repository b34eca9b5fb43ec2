/*
 * Sets out how files are loaded: a subclass implements loadConfigFile, and loadFile is a shortcut
 * that reads the file as JSON and keeps only its text. Interceptors are kept in a list and are
 * called in the order they were added, each awaited before the next, whenever a subclass calls
 * notifyFileLoaded.
 */
package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.file.ConfigFile
import java.util.Date

/**
 * Loads config and asset files by URL. Interceptors hear of every file a loader has loaded.
 */
abstract class FilesLoader {

    enum class ContentType { JSON, BASE64 }

    fun interface Interceptor {
        suspend fun onFileLoaded(url: String, date: Date?, content: String, type: ContentType)
    }

    private val interceptors = mutableListOf<Interceptor>()

    abstract suspend fun loadConfigFile(url: String, type: ContentType): ConfigFile

    suspend fun loadFile(url: String): String = loadConfigFile(url, ContentType.JSON).content

    fun addInterceptor(interceptor: Interceptor) {
        interceptors += interceptor
    }

    protected suspend fun notifyFileLoaded(url: String, date: Date?, content: String, type: ContentType) {
        interceptors.forEach { it.onFileLoaded(url, date, content, type) }
    }
}
