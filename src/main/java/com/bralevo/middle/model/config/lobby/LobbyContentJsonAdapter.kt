/*
 * Converts LobbyContent to and from JSON with Moshi using only the "sections" key; every other key
 * is skipped. fromJson passes the sections value to an OrderedJSONObject<Section> adapter from the
 * given Moshi and wraps the result. toJson writes it back under the same key.
 */
package com.bralevo.middle.model.config.lobby

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class LobbyContentJsonAdapter(moshi: Moshi) : JsonAdapter<LobbyContent>() {
    /**
     * selectName yields 0 for "sections" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sections")

    private val nullableOrderedJSONObjectOfSectionAdapter: JsonAdapter<OrderedJSONObject<Section>?> =
        moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java, Section::class.java), emptySet(), "sectionsObject")

    /**
     * 34 is the length of "GeneratedJsonAdapter(LobbyContent)".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LobbyContent").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): LobbyContent {
        var sectionsObject: OrderedJSONObject<Section>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A missing key and an explicit null both leave sectionsObject null, because its
                // default is null as well.
                0 -> sectionsObject = this.nullableOrderedJSONObjectOfSectionAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LobbyContent(
            sectionsObject = sectionsObject
        )
    }

    override fun toJson(writer: JsonWriter, value_: LobbyContent?) {
        // Writing a null LobbyContent is refused, so a nullable one needs nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sections")
        this.nullableOrderedJSONObjectOfSectionAdapter.toJson(writer, value_.sectionsObject)
        writer.endObject()
    }
}
