package com.bralevo.unified.config.model

import kotlinx.serialization.Serializable

/**
 * One assets structure entry of the load.php answer: where the config files of that structure lie.
 * Paths may be relative to the load.php URL.
 */
@Serializable
data class LoadPHP(
    val baseConfig: String,
    val brandConfigs: String,
    val env: String,
    val sharedConfigs: String,
    val assetsUrls: String,
    val contentConfig: String? = null,
    val contentConfigCMS: String? = null,
    val sharedBaseConfig: String? = null,
    val utils: String? = null,
)
