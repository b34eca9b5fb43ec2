package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes AffiliationInfo in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class AffiliationInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AffiliationInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dynamic_mapping")

    private val mapOfStringAndStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "dynamicMapping")

    @Volatile
    private var constructorRef: Constructor<AffiliationInfo>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AffiliationInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): AffiliationInfo {
        var dynamicMapping: Map<String, String>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dynamicMapping = mapOfStringAndStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dynamicMapping", "dynamic_mapping", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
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
        val localConstructor: Constructor<AffiliationInfo> = this.constructorRef
            ?: AffiliationInfo::class.java.getDeclaredConstructor(
                Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            dynamicMapping,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: AffiliationInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dynamic_mapping")
        mapOfStringAndStringAdapter.toJson(writer, value_.dynamicMapping)
        writer.endObject()
    }
}
