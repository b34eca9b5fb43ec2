/*
 * Holds one event as a tracker names it. toBundle converts it for Bundle-based SDK calls.
 */
package com.bralevo.middle.analytics

import android.os.Bundle

/**
 * An analytics event as one tracker names it, with its parameters filled in.
 */
class TrackerEvent(val name: String, val params: Map<String, Any?>) {
    fun toBundle(): Bundle = Bundle().apply {
        params.forEach { (key, value) ->
            when (value) {
                // Null values are left out of the Bundle entirely.
                null -> {}
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Double -> putDouble(key, value)
                is Boolean -> putBoolean(key, value)
                is Map<*, *> -> putBundle(key, TrackerEvent(key, value.entries.associate { it.key.toString() to it.value }).toBundle())
                else -> putString(key, value.toString())
            }
        }
    }

    override fun toString(): String = "TrackerEvent($name, $params)"
}
