package com.bralevo.unified.config.model

/**
 * A translation file pair: the licensee (brand) file and the shared file.
 */
class Translation(
    val licenseeTranslation: String,
    val sharedTranslation: String,
)
