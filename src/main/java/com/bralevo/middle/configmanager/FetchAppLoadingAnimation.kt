/*
 * Fetches an app loading animation by trying the .json and .png variants at once in the parent
 * scope and returning the first one that loads.
 */
package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.Configs
import com.bralevo.middle.model.config.file.ConfigFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun ConfigManager.fetchAppLoadingAnimation(
    parentScope: CoroutineScope,
    filesLoader: FilesLoader,
    configs: Configs,
    animationName: String
): ConfigFile? {
    // If both variants load, the .json one wins, because awaitAll keeps the list order.
    return listOf(".json", ".png").map { ext ->
        parentScope.async { loadAnimationFile(filesLoader, configs, animationName, ext) }
    }.awaitAll()
        .filterNotNull()
        .firstOrNull()
}
