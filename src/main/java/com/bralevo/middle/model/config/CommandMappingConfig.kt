package com.bralevo.middle.model.config

import android.net.Uri
import org.json.JSONObject

/**
 * The URLs that pages may use in place of htcmd links: each command [Command.name] with the URL
 * prefixes that stand for it. A URL stands for the first command one of whose prefixes it starts with.
 */
class HtcmdConfig(val commands: List<Command> = emptyList()) {
    class Command(val name: String, val urls: List<String>)

    operator fun get(uri: Uri): Command? {
        val url = uri.toString()
        return commands.firstOrNull { command -> command.urls.any { url.startsWith(it) } }
    }
}

/** The command mappings by section; the [DEFAULT_SECTION] one applies to every page. */
typealias CommandMappingConfig = Map<String, HtcmdConfig>

const val DEFAULT_SECTION = "default"

fun CommandMappingConfig.getHtcmdConfig(section: String): HtcmdConfig = this[section] ?: HtcmdConfig()

fun CommandMappingConfig.get(): HtcmdConfig = getHtcmdConfig(DEFAULT_SECTION)

@JvmName("getDefault")
fun get(config: CommandMappingConfig): HtcmdConfig = config.get()

/**
 * The "Command_Mapping" section of the merged configs: `{section: {command: [url prefix, ...]}}`; none when absent.
 */
fun parseCommandMapping(configsJson: String): CommandMappingConfig {
    val sections = JSONObject(configsJson).optJSONObject("Command_Mapping") ?: return emptyMap()
    return sections.keys().asSequence().associateWith { section ->
        val commands = sections.getJSONObject(section)
        HtcmdConfig(commands.keys().asSequence().map { name ->
            val urls = commands.getJSONArray(name)
            HtcmdConfig.Command(name, List(urls.length()) { urls.getString(it) })
        }.toList())
    }
}
