package com.bralevo.unified.config.model

/**
 * The resolved URLs of one config set, in the order they are merged.
 */
data class ConfigUrls(
    val baseJsonUrl: String,
    val baseConfigsPath: String,
    val envJsonUrl: String,
    val contentUrl: String,
    val contentCMSUrl: String,
    val sharedConfigsPath: String,
    val sharedBaseConfigUrl: String,
    val assetsStructure: String,
)
