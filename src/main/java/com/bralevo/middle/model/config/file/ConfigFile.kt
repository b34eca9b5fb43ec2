package com.bralevo.middle.model.config.file

import com.bralevo.middle.configmanager.FilesLoader

/**
 * A loaded config or asset file: its text (JSON, or Base64 for binary files) and content type.
 */
sealed class ConfigFile(
    val content: String,
    val contentType: FilesLoader.ContentType,
)

/** A file just downloaded from the server. */
class ServerConfigFile(content: String, contentType: FilesLoader.ContentType) : ConfigFile(content, contentType)

/** A file read back from the local file cache. */
class CacheConfigFile(content: String, contentType: FilesLoader.ContentType) : ConfigFile(content, contentType)
