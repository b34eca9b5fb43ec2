/*
 * Reads and writes TokenInfo as a JSON object with the keys systemId and serviceType, both strings
 * and both required. Reading collects them in any order, ignores any other key, and checks both
 * only after the closing brace.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TokenInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TokenInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("systemId", "serviceType")

    /**
     * One string adapter serves both keys. Its nullable type lets a JSON null through, so the
     * required check below can report it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "systemId")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TokenInfo").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): TokenInfo {
        var systemId: String? = null
        var serviceType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> systemId = this.nullableStringAdapter.fromJson(reader)
                1 -> serviceType = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // systemId is checked first, so when both keys are missing the error names systemId. A
        // present but null value fails the same way as a missing one. For example, {"serviceType":
        // "x"} throws for systemId, while {"systemId": "1", "serviceType": "2"} succeeds.
        return TokenInfo(
            systemId = systemId ?: throw Util.missingProperty("systemId", "systemId", reader),
            serviceType = serviceType ?: throw Util.missingProperty("serviceType", "serviceType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TokenInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("systemId")
        this.nullableStringAdapter.toJson(writer, value_.systemId)
        writer.name("serviceType")
        this.nullableStringAdapter.toJson(writer, value_.serviceType)
        writer.endObject()
    }
}
