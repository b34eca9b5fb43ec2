/*
 * Failures of config loading as one sealed exception family: callers can branch on the subtype,
 * and three of the four messages carry the URL that failed.
 */
package com.bralevo.unified.config.errors

sealed class ConfigLoaderError(message: String) : Exception(message) {
    class AssetsStructureIsNotAvailable(url: String, assetsStructure: String?) :
        ConfigLoaderError("Assets structure '$assetsStructure' is not available in $url")

    class ConfigFileNotFound(url: String, status: String) :
        ConfigLoaderError("Config file $url not loaded: $status")

    class IncorrectLoadUrl(url: String) : ConfigLoaderError("Incorrect load.php URL: '$url'")

    class NoValidConfigFilesForMerge : ConfigLoaderError("No valid config files for merge")
}
