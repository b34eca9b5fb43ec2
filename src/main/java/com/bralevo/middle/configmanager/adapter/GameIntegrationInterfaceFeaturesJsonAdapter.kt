/*
 * Reads a JSON array of features into GameIntegrationInterfaceFeatures, putting each top-level
 * entry into simpleFeatures or, when the entry is itself an array, into priorityFeatures as a
 * group; writing does nothing.
 */
package com.bralevo.middle.configmanager.adapter

import com.bralevo.unified.commons.model.GameIntegrationInterfaceFeatures
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object GameIntegrationInterfaceFeaturesJsonAdapter :
    JsonAdapter<GameIntegrationInterfaceFeatures>() {
    @ToJson
    override fun toJson(writer: JsonWriter, value: GameIntegrationInterfaceFeatures?) {}

    @FromJson
    override fun fromJson(reader: JsonReader): GameIntegrationInterfaceFeatures {
        val features = GameIntegrationInterfaceFeatures()
        val jsonValue = reader.readJsonValue()
        // Any top-level value other than an array throws IllegalArgumentException.
        require(jsonValue is List<*>) { "Unexpected jsonValue ${jsonValue!!.javaClass}" }
        jsonValue.forEach { feature ->
            if (feature is List<*>) {
                val prioritisedFeatures = mutableListOf<String>()
                // Inside a group, nested arrays and objects are dropped and the rest are
                // stringified, so ["b",2,[3]] yields "b" and "2.0".
                feature.forEach {
                    when (it) {
                        is List<*>, is Map<*, *> -> Unit
                        else -> prioritisedFeatures.add(it.toString())
                    }
                }
                // A group left empty, such as [] or [[1]], adds nothing.
                if (prioritisedFeatures.isNotEmpty()) {
                    features.priorityFeatures += prioritisedFeatures
                }
            } else {
                // Non-array entries, objects included, are stored by their toString.
                features.simpleFeatures += feature.toString()
            }
        }
        return features
    }
}
