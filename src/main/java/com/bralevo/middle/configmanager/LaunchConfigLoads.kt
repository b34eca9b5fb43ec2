package com.bralevo.middle.configmanager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches the asynchronous loading of translations and game info files in the provided [CoroutineScope].
 *
 * @receiver The [ConfigManager] instance used to load configuration data.
 * @param scope The [CoroutineScope] in which the loading jobs will be launched.
 * @return A [Job] representing the coroutine for loading game info files.
 */
fun ConfigManager.launchConfigLoads(scope: CoroutineScope): Job {
    // This translations job is not returned, so joining the result does not wait for translations.
    scope.launch {
        loadTranslations(
            context = context
        )
    }

    // Both jobs run concurrently in scope, so cancelling scope cancels both.
    return scope.launch {
        loadGamesInfo(
            context = context
        )
    }
}
