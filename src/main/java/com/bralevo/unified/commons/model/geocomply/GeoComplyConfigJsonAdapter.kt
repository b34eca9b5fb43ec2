/*
 * Turns a JSON object into a GeoComplyConfig and back for Moshi. fromJson reads each known key
 * with the adapter for its type and records which keys were present as cleared bits in mask0. It
 * then calls the cached Kotlin defaults constructor, so absent properties get the declared
 * defaults, such as a timeout of 30. toJson writes all seven keys in the order of options. Names
 * in options, when branches and mask bits share one index and must stay aligned.
 */
package com.bralevo.unified.commons.model.geocomply

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes GeoComplyConfig in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class GeoComplyConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GeoComplyConfig>() {
    /**
     * selectName returns a key's index in this list or -1; index i selects branch i and bit i of
     * mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timeout_interval", "recheck_attempts", "check_on_sports_page", "acl_check_on_sports_page", "block_sports_page_if_check_failed", "show_bluetooth_warning", "custom_parameters")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "timeoutInterval")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "recheckAttempts")

    /**
     * Shared by all four Boolean properties; the name given is only the first one's.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isCheckOnSportsPage")

    /**
     * Built for Map<String, String>; unlike the other adapters, a null it returns is kept rather
     * than refused.
     */
    private val nullableMapOfStringAndStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "geoComplyCustomParameters")

    @Volatile
    private var constructorRef: Constructor<GeoComplyConfig>? = null

    /**
     * 37 is the length of GeneratedJsonAdapter(GeoComplyConfig).
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("GeoComplyConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): GeoComplyConfig {
        var timeoutInterval: Long? = null
        var recheckAttempts: Int? = null
        var isCheckOnSportsPage: Boolean? = null
        var isACLCheckOnSportsPage: Boolean? = null
        var blockSportsPageIfCheckFailed: Boolean? = null
        var showBluetoothWarining: Boolean? = null
        var geoComplyCustomParameters: Map<String, String>? = null
        // For {"timeout_interval": 5, "custom_parameters": null}, bits 0 and 6 are cleared, giving
        // 0xffffffbe. timeoutInterval becomes 5, geoComplyCustomParameters takes the explicit
        // null, and the other five take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A missing key and an explicit null differ: missing leaves bit 0 set so the
                    // timeout falls back to 30, while null throws here.
                    timeoutInterval = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeoutInterval", "timeout_interval", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    recheckAttempts = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recheckAttempts", "recheck_attempts", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    isCheckOnSportsPage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCheckOnSportsPage", "check_on_sports_page", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    isACLCheckOnSportsPage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isACLCheckOnSportsPage", "acl_check_on_sports_page", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    blockSportsPageIfCheckFailed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blockSportsPageIfCheckFailed", "block_sports_page_if_check_failed", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    showBluetoothWarining = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showBluetoothWarining", "show_bluetooth_warning", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // An explicit null is stored and its bit cleared, so it counts as given rather
                    // than defaulted.
                    geoComplyCustomParameters = nullableMapOfStringAndStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A set bit tells the defaults constructor to use the parameter's default value.
        val localConstructor: Constructor<GeoComplyConfig> = this.constructorRef
            ?: GeoComplyConfig::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // An empty object leaves mask0 at -1, so the 0L passed for timeoutInterval is replaced by
        // the default 30 and the result equals GeoComplyConfig().
        return localConstructor.newInstance(
            timeoutInterval ?: 0L,
            recheckAttempts ?: 0,
            isCheckOnSportsPage ?: false,
            isACLCheckOnSportsPage ?: false,
            blockSportsPageIfCheckFailed ?: false,
            showBluetoothWarining ?: false,
            geoComplyCustomParameters,
            mask0,
            null
        )
    }

    /**
     * Writes every key, defaults included, in the order of options; a null config throws instead
     * of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: GeoComplyConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeout_interval")
        longAdapter.toJson(writer, value_.timeoutInterval)
        writer.name("recheck_attempts")
        intAdapter.toJson(writer, value_.recheckAttempts)
        writer.name("check_on_sports_page")
        booleanAdapter.toJson(writer, value_.isCheckOnSportsPage)
        writer.name("acl_check_on_sports_page")
        booleanAdapter.toJson(writer, value_.isACLCheckOnSportsPage)
        writer.name("block_sports_page_if_check_failed")
        booleanAdapter.toJson(writer, value_.blockSportsPageIfCheckFailed)
        writer.name("show_bluetooth_warning")
        booleanAdapter.toJson(writer, value_.showBluetoothWarining)
        writer.name("custom_parameters")
        nullableMapOfStringAndStringAdapter.toJson(writer, value_.geoComplyCustomParameters)
        writer.endObject()
    }
}
