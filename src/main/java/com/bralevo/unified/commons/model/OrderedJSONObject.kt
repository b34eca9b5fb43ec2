package com.bralevo.unified.commons.model

import android.util.Log

/**
 * In case, use OrderedJSONObject as a list - use this.order as the content (this.values has no particular order)
 */

@Suppress("UNCHECKED_CAST")
open class OrderedJSONObject<T>(): LinkedHashMap<String, T>() {

	var order: List<String>? = null

    /**
     * List positions become string keys. For example, [a, b] gives keys "0" and "1" with order
     * ["0", "1"].
     */
    constructor(list: List<T>?) : this() {
        if (list != null) {
            order = ArrayList<String>(list.size).apply {
                for (i in list.indices) {
                    add("$i")
                    this@OrderedJSONObject.put("$i", list[i])
                }
            }
        }
    }

    /**
     * other must be non-null. Its order list is copied, so later edits to either order do not
     * affect the other.
     */
    constructor(other: OrderedJSONObject<T>?) : this() {
        putAll(LinkedHashMap(other))
        other!!.order?.let {
            order = ArrayList(it)
        }
    }

	override fun get(key: String): T? {
        return super.get(key)
    }

    /**
     * Returns all key-value pairs in the collection
     * If ordered nodes are merged (some from dynamic styles, some from static styles) this collection contains nodes from this.order only
     */
    override val entries: MutableSet<MutableMap.MutableEntry<String, T>>
        get() = if (order != null) {
            // A fresh set is built on every access. Keys in order without a value are skipped, and
            // keys outside order are omitted. Node is detached, so setValue does not write back
            // into the map.
            val entrySet: MutableSet<MutableMap.MutableEntry<String, T>> = LinkedHashSet()
            order!!.forEach {
                if (get(it) != null) {
                    val entry: MutableMap.MutableEntry<String, T> = Node(it, get(it)!!)
                    entrySet.add(entry)
                }
            }
            entrySet
        } else {
            super.entries
        }

    /**
     * Returns all key-value pairs in the collection
     * If ordered nodes are merged (some from dynamic styles, some from static styles) this collection contains ALL nodes
     */
    val allEntries: MutableSet<MutableMap.MutableEntry<String, T>>
        get() = super.entries

    inner class Node(override val key: String, value: T): MutableMap.MutableEntry<String, T> {

		private var _value = value

		override val value: T
			get() = _value

		override fun setValue(newValue: T): T {
			_value = newValue
			return newValue
		}
	}

    /**
     * Returns all keys in the collection.
     * If ordered nodes are merged (some from dynamic styles, some from static styles) this collection contains ALL keys.
     */
    override val keys: MutableSet<String>
        get() = super.keys

    /**
     * Returns ordered array of values from the collection.
     */
    val orderedContent: List<T>
        get() = if (order != null) {
            val orderedContent = ArrayList<T>(size)
            order!!.forEach {
                val value = get(it)
                if (value != null) {
                    orderedContent.add(value)
                } else {
                    // Missing keys are only logged, so the result can be shorter than order.
                    Log.e("StyleError", "no $it style for orderedContent")
                }
            }
            orderedContent
        } else {
            ArrayList(values)
        }
    
    /**
     * The result follows other's order only. Other's value wins and this map fills the gaps. For
     * example, this {a:1, b:2} with other order [b, c] and {c:3} gives {b:2, c:3}. A null other
     * yields an empty result.
     */
    fun mergeWith(other: OrderedJSONObject<T>?): OrderedJSONObject<T> {
        val newOrder: List<String>? = other?.order?.let { ArrayList(it) }
        val mergeResult = OrderedJSONObject<T>()
        mergeResult.order = newOrder
        other?.order?.forEach {
            var node = other.allEntries.find { n -> n.key == it }
            if (node == null) {
                node = allEntries.find { n -> n.key == it }
            }
            node?.let { n -> mergeResult.put(n.key, n.value) }
        }
        return mergeResult
    }
}
