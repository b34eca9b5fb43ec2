/*
 * merge picks a case from the pair of values and recurses through mergeObjects and mergeArrays,
 * which call merge again for nested values. trimMapIdFields is a separate pass that strips the id
 * keys at every depth. No state is kept between calls, so one instance serves any number of
 * merges.
 */
package com.bralevo.unified.config.merger

import com.bralevo.unified.config.merger.JsonMergerImplKt.OVERRIDE_OBJECT_MERGE_ID
import com.bralevo.unified.config.merger.JsonMergerImplKt.OVERRIDE_OBJECT_MERGE_TYPE
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Deep merge of config files: objects merge key by key with the override winning, any other value
 * is replaced. An override object with [OVERRIDE_OBJECT_MERGE_TYPE] "replace" replaces the object
 * instead. Arrays whose objects carry [OVERRIDE_OBJECT_MERGE_ID] merge element by element on that
 * id (new ids are appended); other arrays are replaced.
 */
class JsonMergerImpl : JsonMerger {

    override fun merge(json: JsonElement?, override: JsonElement?): JsonElement = when {
        override == null -> json ?: JsonNull
        json is JsonObject && override is JsonObject -> mergeObjects(json, override)
        // An override merges by id only when at least one of its items is an object carrying an
        // id. Base elements without an id never match and stay where they are.
        json is JsonArray && override is JsonArray && override.any { it.mapId() != null } ->
            mergeArrays(json, override)
        else -> override.withoutMergeType()
    }

    override fun trimMapIdFields(json: JsonElement): JsonElement = when (json) {
        is JsonObject -> JsonObject(json.filterKeys { it != OVERRIDE_OBJECT_MERGE_ID }
            .mapValues { trimMapIdFields(it.value) })
        is JsonArray -> JsonArray(json.map { trimMapIdFields(it) })
        else -> json
    }

    private fun mergeObjects(json: JsonObject, override: JsonObject): JsonElement {
        if ((override[OVERRIDE_OBJECT_MERGE_TYPE] as? JsonPrimitive)?.content == MERGE_TYPE_REPLACE) {
            return override.withoutMergeType()
        }
        // The copy keeps the base key order. Overridden keys stay in place, new keys go last, and
        // keys the override omits survive.
        val result = LinkedHashMap(json)
        override.forEach { (key, value) ->
            if (key != OVERRIDE_OBJECT_MERGE_TYPE) result[key] = merge(json[key], value)
        }
        return JsonObject(result)
    }

    private fun mergeArrays(json: JsonArray, override: JsonArray): JsonElement {
        val result = json.toMutableList()
        override.forEach { item ->
            val index = item.mapId()?.let { id -> result.indexOfFirst { it.mapId() == id } } ?: -1
            if (index >= 0) result[index] = merge(result[index], item) else result.add(item.withoutMergeType())
        }
        return JsonArray(result)
    }

    private fun JsonElement.mapId(): String? =
        ((this as? JsonObject)?.get(OVERRIDE_OBJECT_MERGE_ID) as? JsonPrimitive)?.content

    private fun JsonElement.withoutMergeType(): JsonElement =
        if (this is JsonObject && containsKey(OVERRIDE_OBJECT_MERGE_TYPE)) JsonObject(filterKeys { it != OVERRIDE_OBJECT_MERGE_TYPE }) else this

    private companion object {
        const val MERGE_TYPE_REPLACE = "replace"
    }
}
