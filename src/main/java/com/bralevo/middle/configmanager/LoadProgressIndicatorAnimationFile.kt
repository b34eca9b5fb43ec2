/*
 * Fetches the splash progress indicator animation through fetchAppLoadingAnimation, using the path
 * set in licensee settings.
 */
package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.Configs
import com.bralevo.middle.model.config.file.ConfigFile

/**
 * Returns splash progress indicator animation file, retrieved from [FilesLoader]
 */
suspend fun ConfigManager.loadProgressIndicatorAnimationFile(
    configs: Configs,
    filesLoader: FilesLoader,
): ConfigFile? {
    // Works like the logo loader and differs only in the path; a null result is returned
    // unchanged.
    return fetchAppLoadingAnimation(
        configs = configs,
        filesLoader = filesLoader,
        filePath = configs.licenseeSettings
            .appLoadingAnimations
            .progressIndicatorAnimation
    )
}
