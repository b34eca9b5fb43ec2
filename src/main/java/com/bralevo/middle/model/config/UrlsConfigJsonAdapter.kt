/*
 * Converts UrlsConfig to and from JSON with Moshi, reading three keys and skipping any others.
 * fromJson collects each known key into a local variable and builds UrlsConfig only after the
 * object ends. toJson writes the three keys back in a fixed order. The two map-valued keys share
 * one Map<String, String> adapter, and the list key uses a List<String> adapter; both come from
 * the Moshi instance given to the constructor.
 */
package com.bralevo.middle.model.config

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class UrlsConfigJsonAdapter(moshi: Moshi) : JsonAdapter<UrlsConfig>() {
    /**
     * selectName returns the index of a name in this list, so this order must match the branches
     * in fromJson; for example, "balance_scope_url_mapping" yields 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("required_params", "no_navigation_urls", "balance_scope_url_mapping")

    private val nullableMapOfStringOfStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "requiredParams")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "noNavigationUrls")

    /**
     * The capacity 32 is the exact length of "GeneratedJsonAdapter(UrlsConfig)": 21 + 10 + 1.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("UrlsConfig").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): UrlsConfig {
        var requiredParams: Map<String, String>? = null
        var noNavigationUrls: List<String>? = null
        var balanceScopeUrlMapping: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> requiredParams = this.nullableMapOfStringOfStringAdapter.fromJson(reader)
                1 -> noNavigationUrls = this.nullableListOfStringAdapter.fromJson(reader)
                2 -> balanceScopeUrlMapping = this.nullableMapOfStringOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing or null required_params or balance_scope_url_mapping becomes an empty map, but
        // noNavigationUrls is passed on as read, so it stays null.
        return UrlsConfig(
            requiredParams = requiredParams ?: emptyMap(),
            noNavigationUrls = noNavigationUrls,
            balanceScopeUrlMapping = balanceScopeUrlMapping ?: emptyMap()
        )
    }

    override fun toJson(writer: JsonWriter, value_: UrlsConfig?) {
        // Writing null is refused, so a nullable UrlsConfig needs this adapter wrapped by
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("required_params")
        this.nullableMapOfStringOfStringAdapter.toJson(writer, value_.requiredParams)
        writer.name("no_navigation_urls")
        this.nullableListOfStringAdapter.toJson(writer, value_.noNavigationUrls)
        writer.name("balance_scope_url_mapping")
        this.nullableMapOfStringOfStringAdapter.toJson(writer, value_.balanceScopeUrlMapping)
        writer.endObject()
    }
}
