/*
 * Parses a config JSON string into Configs, with the parse wrapped in measureTimePrinted.
 */
package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.Configs
import kotlinx.coroutines.CoroutineScope

suspend fun ConfigManager.buildConfigs(
    configJson: String,
    scope: CoroutineScope
): Configs {
    return measureTimePrinted {
        parseConfigs(configJson, scope)
    }
}
