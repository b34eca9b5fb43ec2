/*
 * Loads the splash logo animation by passing its configured path from licensee settings to
 * fetchAppLoadingAnimation.
 */
package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.Configs
import com.bralevo.middle.model.config.file.ConfigFile

/**
 * Returns splash logo animation file, retrieved from [FilesLoader]
 */
suspend fun ConfigManager.loadLogoAnimationFile(
    configs: Configs,
    filesLoader: FilesLoader,
): ConfigFile? {
    // A null result from fetchAppLoadingAnimation passes straight through to the caller.
    return fetchAppLoadingAnimation(
        configs = configs,
        filesLoader = filesLoader,
        filePath = configs.licenseeSettings
            .appLoadingAnimations
            .logoAnimation
    )
}
