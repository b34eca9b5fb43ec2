/*
 * Reads an ordered JSON object whose values are objects of one chosen class. Each nested map is
 * turned back into JSON text and handed to a Moshi adapter for that class. The nested factory
 * builds this adapter only for unannotated OrderedJSONObject types whose first type argument has
 * that exact raw class. toJson writes nothing.
 */
package com.bralevo.middle.configmanager.adapter.ordered

import com.bralevo.middle.configmanager.ConfigJsonParser
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class OrderedJsonObjectGenericJsonAdapter(
    private val genericJsonAdapter: JsonAdapter<*>
) : OrderedJsonObjectJsonAdapter<Any>() {

    @ToJson
    override fun toJson(writer: JsonWriter, obj: OrderedJSONObject<Any>?) {
        // do nothing
    }

    @FromJson
    override fun fromJson(reader: JsonReader): OrderedJSONObject<Any>? {
        return fromJson(reader) {
            // Non-object values such as strings or numbers yield null, which the base routine
            // skips.
            if (it !is Map<*, *>) return@fromJson null
            @Suppress("UNCHECKED_CAST")
            val mapJson = ConfigJsonParser.mapAdapter.toJson(it as Map<String, Any>)
            genericJsonAdapter.fromJson(mapJson)
        }
    }

    class OrderedJsonObjectGenericJsonAdapterFactory(private val clazz: Class<*>) : JsonAdapter.Factory {

        override fun create(
            type: Type,
            annotations: MutableSet<out Annotation>,
            moshi: Moshi
        ): JsonAdapter<OrderedJSONObject<Any>>? {
            // Qualified types are left to other factories.
            if (annotations.isNotEmpty()) return null
            if (Types.getRawType(type) == OrderedJSONObject::class.java && type is ParameterizedType) {
                // A different element class returns null so Moshi keeps looking through its other
                // factories.
                if (Types.getRawType(type.actualTypeArguments[0]) != clazz) return null
                val genericJsonAdapter = moshi.adapter<Any>(clazz)
                return OrderedJsonObjectGenericJsonAdapter(genericJsonAdapter)
            }
            return null
        }
    }
}
