/*
 * Reads and writes Category as a JSON object keyed "id", "name" and "imageview:icon", and maps
 * "name" to the nameId property. Both id and name are required: a JSON null throws while the value
 * is read, and a missing key throws when the object is built. iconStyle is the only parameter with
 * a default. A bit mask records whether its key appeared and chooses between the plain constructor
 * and the reflective Kotlin defaults constructor.
 */
package com.bralevo.middle.model

import com.bralevo.middle.model.config.lobby.style.Style
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Category>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name", "imageview:icon")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStyleAdapter: JsonAdapter<Style?> = moshi.adapter(Style::class.java,
            emptySet(), "iconStyle")

    @Volatile
    private var constructorRef: Constructor<Category>? = null

    override fun fromJson(reader: JsonReader): Category {
        var id: String? = null
        var name: String? = null
        var iconStyle: Style? = null
        // Set bits mark parameters left to their defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not in options give -1 and are skipped together with their values.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("id",
                    "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("nameId", "name",
                    reader)
                2 -> {
                    iconStyle = nullableStyleAdapter.fromJson(reader)
                    // Bit 2 is iconStyle's parameter position. It is cleared even for an explicit
                    // null, which then overrides the default.
                    mask = mask and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -5 is -1 with only bit 2 (value 4) cleared, meaning "imageview:icon" was present.
        // Without that key the mask stays -1, and the defaults constructor gives iconStyle its
        // declared default of null.
        return if (mask == -5) {
            Category(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("nameId", "name", reader),
                iconStyle)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: Category::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Style::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("nameId", "name", reader),
                iconStyle,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Category?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.nameId)
        writer.name("imageview:icon")
        nullableStyleAdapter.toJson(writer, value_.iconStyle)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Category").append(')')
    }
}
