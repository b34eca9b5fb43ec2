/*
 * Shared decoding routine for the ordered-object adapters. It reads one JSON value, pulls the
 * ordering list out of it, and converts the remaining entries with a caller-supplied function.
 */
package com.bralevo.middle.configmanager.adapter.ordered

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

abstract class OrderedJsonObjectJsonAdapter<T> : JsonAdapter<OrderedJSONObject<T>>() {

    fun fromJson(reader: JsonReader, parseValue: (Any?) -> T?): OrderedJSONObject<T>? {
        val jsonObject: OrderedJSONObject<T> = OrderedJSONObject(emptyList())
        when (reader.peek()) {
            JsonReader.Token.NAME -> return null
            else -> reader.readJsonValue()
        }?.let {
            val map = it as? MutableMap<*, *>
            if (map != null) {
                // The long key wins, and only the key found is removed. For
                // {"sort":["b","a"],"a":..,"b":..} the order becomes [b, a] with fields a and b.
                // If both keys exist, "sort" stays as an ordinary entry.
                val jsonOrder = (map.remove(ORDER_SORT) as? List<*>) ?: map.remove(SIMPLIFIED_ORDER_SORT) as? List<*>
                jsonObject.order =
                    jsonOrder?.mapNotNull { order -> order as? String }?.toMutableList()
                map.forEach {
                    val fieldName = it.key as String
                    // Entries whose parsed value is null are left out.
                    parseValue.invoke(it.value)?.let { value -> jsonObject[fieldName] = value }
                }
                return jsonObject
            }
        }
        // Arrays, primitives and JSON null all end up here and return null.
        return null
    }

    companion object {
        const val ORDER_SORT = "order:sort"
        const val SIMPLIFIED_ORDER_SORT = "sort"
    }
}
