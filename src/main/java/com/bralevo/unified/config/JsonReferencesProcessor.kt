package com.bralevo.unified.config

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Resolves JSON references in a merged config: an object `{"$ref": "#/a/b"}` is replaced by the
 * value found at that JSON pointer in the same document (references inside it are resolved too).
 * A reference that points nowhere, or back into itself, is left as it is.
 */
class JsonReferencesProcessor {

    fun processReferences(jsonString: String): String {
        if (!jsonString.contains(REF_KEY)) return jsonString
        val root = Json.parseToJsonElement(jsonString)
        return resolve(root, root, emptySet()).toString()
    }

    private fun resolve(element: JsonElement, root: JsonElement, visiting: Set<String>): JsonElement = when (element) {
        is JsonObject -> {
            val pointer = (element[REF_KEY] as? JsonPrimitive)?.takeIf { element.size == 1 && it.isString }?.content
            val target = pointer?.takeIf { it !in visiting }?.let { find(root, it) }
            when {
                pointer != null && target != null -> resolve(target, root, visiting + pointer)
                else -> JsonObject(element.mapValues { resolve(it.value, root, visiting) })
            }
        }
        is JsonArray -> JsonArray(element.map { resolve(it, root, visiting) })
        else -> element
    }

    private fun find(root: JsonElement, pointer: String): JsonElement? {
        if (!pointer.startsWith("#")) return null
        return pointer.removePrefix("#").split("/").filter { it.isNotEmpty() }
            .fold(root as JsonElement?) { node, token ->
                val name = token.replace("~1", "/").replace("~0", "~")
                when (node) {
                    is JsonObject -> node[name]
                    is JsonArray -> name.toIntOrNull()?.let { node.getOrNull(it) }
                    else -> null
                }
            }
    }

    private companion object {
        const val REF_KEY = "\$ref"
    }
}
