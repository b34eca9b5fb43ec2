package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.Configs
import com.bralevo.unified.utils.Logger
import kotlin.time.measureTimedValue
import kotlinx.coroutines.coroutineScope

/**
 * Runs [block] and logs how long it took.
 */
internal inline fun <T> measureTimePrinted(block: () -> T): T {
    val (value, duration) = measureTimedValue(block)
    Logger.d("configs parsed in $duration")
    return value
}

/**
 * Work on freshly parsed configs that the load does not wait for: the lobby styles get their
 * shared parts once every lazy parser job is done.
 */
internal suspend fun configsSideEffect(configs: Configs) {
    configs.applyLobbyStyles()
}

/**
 * Loads what the lobby needs after the configs (translations and game titles) and returns when
 * both loads are done.
 */
internal suspend fun ConfigManager.secondaryConfigs() = coroutineScope {
    launchConfigLoads(this)
}
