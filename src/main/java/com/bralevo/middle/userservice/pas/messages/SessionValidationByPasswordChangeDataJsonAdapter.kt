/*
 * Converts SessionValidationByPasswordChangeData to and from a JSON object with one key,
 * passwordPolicy, whose string value goes through an adapter obtained from Moshi. fromJson records
 * in a bit mask whether the key appeared; if it did not, it builds the object through Kotlin's
 * defaults constructor by reflection, so the class's own default applies.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionValidationByPasswordChangeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SessionValidationByPasswordChangeData>() {
    /**
     * selectName returns the index of a matching key in this list, so 0 means passwordPolicy and
     * -1 means any other key, which is skipped along with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("passwordPolicy")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "passwordPolicy"
        )

    @Volatile
    private var constructorRef:
            Constructor<SessionValidationByPasswordChangeData>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(SessionValidationByPasswordChangeData)"

    override fun fromJson(reader: JsonReader): SessionValidationByPasswordChangeData {
        var passwordPolicy: String? = null
        // All bits start set, and bit 0 is cleared once passwordPolicy is read, even when its
        // value is JSON null, so an explicit null is kept instead of the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    passwordPolicy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // After the key is read, -1 and 0xfffffffe leaves exactly 0xfffffffe, so the constructor
        // is called directly; a missing key leaves -1 and takes the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SessionValidationByPasswordChangeData(
                passwordPolicy = passwordPolicy
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SessionValidationByPasswordChangeData> =
                this.constructorRef ?:
            SessionValidationByPasswordChangeData::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, and bit 0 still set in mask0 selects
            // the default for passwordPolicy.
            return localConstructor.newInstance(
                passwordPolicy,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SessionValidationByPasswordChangeData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("passwordPolicy")
        nullableStringAdapter.toJson(writer, value.passwordPolicy)
        writer.endObject()
    }
}
