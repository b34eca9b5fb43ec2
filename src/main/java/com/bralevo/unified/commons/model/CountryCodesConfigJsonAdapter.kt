/*
 * Here the defaults are empty lists and not null, so the mask matters: a missing key gives an
 * empty list, while an explicit null gives null. fromJson reads all three lists through one
 * adapter, records each key it sees in mask0, and hands the values to the cached defaults
 * constructor. toJson writes all three keys.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes CountryCodesConfig in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class CountryCodesConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CountryCodesConfig>() {
    /**
     * The positions 0, 1 and 2 match the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("white_list", "black_list", "white_list_store")

    /**
     * Builds the List<String> type once; the adapter is shared by all three properties.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "whiteList")

    /**
     * Volatile, so a constructor cached by one thread is seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<CountryCodesConfig>? = null

    /**
     * The capacity of 40 is 21 for the prefix, 18 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CountryCodesConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): CountryCodesConfig {
        var whiteList: List<String>? = null
        var blackList: List<String>? = null
        var whiteListStore: List<String>? = null
        // With every bit set, every list takes its empty default unless its key appears.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    whiteList = nullableListOfStringAdapter.fromJson(reader)
                    // Clearing bit 0 keeps whatever was read for whiteList, null included.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    blackList = nullableListOfStringAdapter.fromJson(reader)
                    // Bit 1 belongs to blackList.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    whiteListStore = nullableListOfStringAdapter.fromJson(reader)
                    // Bit 2 belongs to whiteListStore; when only this key appears, mask0 is
                    // 0xfffffffb (-5) and the other two lists stay empty.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the whole value, so an unknown key holding an array or object does not
                    // break the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A set bit tells the defaults constructor to use the parameter's default value.
        val localConstructor: Constructor<CountryCodesConfig> = this.constructorRef
            ?: CountryCodesConfig::class.java.getDeclaredConstructor(
                List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For {"black_list":null}, blackList is null because its bit is cleared, and whiteList and
        // whiteListStore are empty lists.
        return localConstructor.newInstance(
            whiteList,
            blackList,
            whiteListStore,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryCodesConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are written, whether or not a list is null.
        writer.beginObject()
        writer.name("white_list")
        nullableListOfStringAdapter.toJson(writer, value_.whiteList)
        writer.name("black_list")
        nullableListOfStringAdapter.toJson(writer, value_.blackList)
        writer.name("white_list_store")
        nullableListOfStringAdapter.toJson(writer, value_.whiteListStore)
        writer.endObject()
    }
}
