/*
 * Reads and writes Region as a JSON object with snake_case names. fromJson matches each name by
 * its index in options, reads the value through the adapter for its type and skips unknown names.
 * It then builds Region, putting the property's default in place of any value that was absent or
 * null; only key has no default. toJson writes all nine names in a fixed order, defaults included.
 * All eight string properties share one nullable String adapter.
 */
package com.bralevo.singleapp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RegionJsonAdapter(moshi: Moshi) : JsonAdapter<Region>() {
    /**
     * Each name's index here is its case in the when of fromJson, so the two must keep the same
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "name", "app_type", "env_type", "jurisdiction", "load_php_url", "sports_config_identifier", "sports_config_version", "location_filter")

    /**
     * Nullable adapters let a JSON null read as null, which fromJson then replaces with the
     * default instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")

    private val nullableAppTypeAdapter: JsonAdapter<AppType?> =
        moshi.adapter(AppType::class.java, emptySet(), "appType")

    private val nullableLocationFilterAdapter: JsonAdapter<LocationFilter?> =
        moshi.adapter(LocationFilter::class.java, emptySet(), "locationFilter")

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Region").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): Region {
        // Every local starts null, so an absent name and an explicit null end the same way.
        var key: String? = null
        var name: String? = null
        var appType: AppType? = null
        var envType: String? = null
        var jurisdiction: String? = null
        var loadPhpUrl: String? = null
        var sportsConfigIdentifier: String? = null
        var sportsConfigVersion: String? = null
        var locationFilter: LocationFilter? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // If a name appears twice, the later value overwrites the earlier one.
                0 -> key = this.nullableStringAdapter.fromJson(reader)
                1 -> name = this.nullableStringAdapter.fromJson(reader)
                2 -> appType = this.nullableAppTypeAdapter.fromJson(reader)
                3 -> envType = this.nullableStringAdapter.fromJson(reader)
                4 -> jurisdiction = this.nullableStringAdapter.fromJson(reader)
                5 -> loadPhpUrl = this.nullableStringAdapter.fromJson(reader)
                6 -> sportsConfigIdentifier = this.nullableStringAdapter.fromJson(reader)
                7 -> sportsConfigVersion = this.nullableStringAdapter.fromJson(reader)
                8 -> locationFilter = this.nullableLocationFilterAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"key":"uk","app_type":null,"extra":1} gives key "uk", appType casino,
        // empty strings for the rest and a default LocationFilter. Without key, the exception from
        // missingProperty is thrown.
        return Region(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            name = name ?: "",
            appType = appType ?: AppType.casino,
            envType = envType ?: "",
            jurisdiction = jurisdiction ?: "",
            loadPhpUrl = loadPhpUrl ?: "",
            sportsConfigIdentifier = sportsConfigIdentifier ?: "",
            sportsConfigVersion = sportsConfigVersion ?: "",
            locationFilter = locationFilter ?: LocationFilter()
        )
    }

    override fun toJson(writer: JsonWriter, value_: Region?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, so a default such as name "" appears as "name":"" and reads
        // back unchanged.
        writer.beginObject()
        writer.name("key")
        this.nullableStringAdapter.toJson(writer, value_.key)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("app_type")
        this.nullableAppTypeAdapter.toJson(writer, value_.appType)
        writer.name("env_type")
        this.nullableStringAdapter.toJson(writer, value_.envType)
        writer.name("jurisdiction")
        this.nullableStringAdapter.toJson(writer, value_.jurisdiction)
        writer.name("load_php_url")
        this.nullableStringAdapter.toJson(writer, value_.loadPhpUrl)
        writer.name("sports_config_identifier")
        this.nullableStringAdapter.toJson(writer, value_.sportsConfigIdentifier)
        writer.name("sports_config_version")
        this.nullableStringAdapter.toJson(writer, value_.sportsConfigVersion)
        writer.name("location_filter")
        this.nullableLocationFilterAdapter.toJson(writer, value_.locationFilter)
        writer.endObject()
    }
}
