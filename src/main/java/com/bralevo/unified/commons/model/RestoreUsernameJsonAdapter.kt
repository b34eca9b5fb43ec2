/*
 * Converts RestoreUsername to and from a JSON object with keys enabled and birthday_required,
 * using one Boolean adapter for both. fromJson records in mask0 which keys appeared. It calls the
 * plain constructor only when both appeared, and otherwise calls the cached reflective defaults
 * constructor so that a missing flag falls back to false.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RestoreUsernameJsonAdapter(moshi: Moshi) : JsonAdapter<RestoreUsername>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "enabled",
        "birthday_required"
    )

    @Suppress("UNCHECKED_CAST")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isEnabled")

    @Volatile
    private var constructorRef: Constructor<RestoreUsername>? = null

    /**
     * The initial capacity of 37 is exactly the length of the appended text.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(RestoreUsername)")
    }

    override fun fromJson(reader: JsonReader): RestoreUsername {
        var isEnabled: Boolean? = false
        var isBirthdayRequired: Boolean? = false
        // Bits 1 and 2 clear as enabled and birthday_required are read, so reading both gives -4.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for either flag throws rather than falling back to the default.
                    isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled", "enabled", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    isBirthdayRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBirthdayRequired", "birthday_required", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        return if (mask0 == -4) {
            RestoreUsername(
                isEnabled = isEnabled!!,
                isBirthdayRequired = isBirthdayRequired!!
            )
        } else {
            // Example: JSON with only "enabled": true gives mask0 = -2. Bit 2 stays set, so
            // isBirthdayRequired takes its default false, and the trailing null fills the
            // DefaultConstructorMarker parameter.
            @Suppress("UNCHECKED_CAST")
            (this.constructorRef
                ?: RestoreUsername::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
                    .newInstance(
                        isEnabled,
                        isBirthdayRequired,
                        mask0,
                        null
                    )
        }
    }

    override fun toJson(writer: JsonWriter, username: RestoreUsername?) {
        // Rejects null; wrap the adapter with nullSafe() to write nullable values.
        if (username == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, username.isEnabled)
        writer.name("birthday_required")
        booleanAdapter.toJson(writer, username.isBirthdayRequired)
        writer.endObject()
    }
}
