package com.bralevo.middle.model.config

import com.bralevo.middle.configmanager.JsonMerger
import com.bralevo.middle.model.config.file.ConfigFile
import com.bralevo.middle.model.config.file.ServerConfigFile

/**
 * A wrapper that represents all loaded configuration files.
 * Provides utility to merge the configuration files into a single.
 */
class RawLoadedConfigs private constructor(val configs: List<ConfigFile>) {

    /**
     * Returns false if any of the loaded configuration files is a file from the server.
     */
    val noFileHasBeenUpdated: Boolean
        get() = configs.isEmpty() || configs.none { config -> config is ServerConfigFile }

    /**
     * Merges all configuration files into a single, using a [JsonMerger].
     */
    fun merge(jsonMerger: JsonMerger): String = configs.fold("") { merged, config ->
        jsonMerger.merge(merged, config.content)
    }

    companion object {
        /**
         * Null arguments are dropped, so callers can pass optional files directly. The remaining
         * order is kept and decides merge order. With no files, merge never calls the merger.
         */
        fun RawLoadedConfigs(vararg configs: ConfigFile?): RawLoadedConfigs = RawLoadedConfigs(configs.filterNotNull())
    }
}
