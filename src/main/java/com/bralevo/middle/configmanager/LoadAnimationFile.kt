/*
 * Loads one animation variant from the lobby assets CDN path and returns null when loading fails.
 */
package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.Configs
import com.bralevo.middle.model.config.file.ConfigFile
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ConfigManager.loadAnimationFile(
    filesLoader: FilesLoader,
    configs: Configs,
    animationName: String,
    ext: String
): ConfigFile? =
    try {
        // For animationName "spinner" and ext ".png", the path ends in /android/raw/spinner.png.
        filesLoader.loadConfigFile(
            "${configs.licenseeEnvironmentConfig.lobbyAssetsCdnPath}/android/raw/$animationName$ext",
            extensionToContentType(ext)
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that cancelling the scope is not turned into a null result.
        throw e
    } catch (e: Exception) {
        null
    }
