/*
 * Models a command as an action, a path and string parameters, whose lookups fall back to a JSON
 * object carried in the "message" parameter. Both toDeepLink and isStayOnPage read through that
 * lookup.
 */
package com.bralevo.unified.commons.webkit

import android.net.Uri

import com.squareup.moshi.Moshi

data class Htcmd(
    val action: String, val path: String, val params: Map<String, String>
) {
    companion object {

        const val STAY_ON_PAGE = 1

        fun toDeepLink(command: Htcmd): Uri? {
            return try {
                // An "action" parameter, given directly or inside the message JSON, takes priority
                // over the action field.
                Uri.parse(command["action"] ?: command.action)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * A direct parameter always wins. The message JSON is parsed again on every call, and JSON
     * that cannot be parsed yields null.
     */
    operator fun get(param: String): String? {
        // missing params are looked up in the JSON carried by "message"
        if (params[param] == null && params["message"] != null) {
            params["message"]?.let { message ->
                return try {
                    Moshi.Builder().build().adapter(Map::class.java).fromJson(message)
                        ?.get(param)?.toString()
                } catch (e: Exception) {
                    null
                }
            }
        }
        return params[param]
    }

    val isStayOnPage: Boolean
        get() {
            // For example, message {"stayOnPage":"1"} gives "1", so the result is true; a missing
            // or non-numeric value counts as 0.
            val stayOnPage: Int = get("stayOnPage")?.toIntOrNull() ?: 0
            return stayOnPage == STAY_ON_PAGE
        }

    override fun toString(): String {
        return "action - $action, path - $path, params - ${params.entries.toTypedArray().contentToString()}"
    }
}
