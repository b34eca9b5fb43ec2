/*
 * Converts SessionValidationByTCVersionData to and from a JSON object with the keys tcVersionUrl
 * and termVersionReference, both read and written through one nullable string adapter. fromJson
 * clears one mask bit for each key it finds. When both keys were found it calls the constructor
 * directly; otherwise it passes the mask to Kotlin's defaults constructor, which it finds by
 * reflection and caches in constructorRef, so absent keys take the class defaults.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionValidationByTCVersionDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SessionValidationByTCVersionData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tcVersionUrl",
            "termVersionReference")
    /**
     * One adapter serves both fields, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "tcVersionUrl"
        )

    @Volatile
    private var constructorRef:
            Constructor<SessionValidationByTCVersionData>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(SessionValidationByTCVersionData)"

    override fun fromJson(reader: JsonReader): SessionValidationByTCVersionData {
        var tcVersionUrl: String? = null
        var termVersionReference: String? = null
        // Bit 0 tracks tcVersionUrl and bit 1 tracks termVersionReference; a cleared bit means the
        // key was present, whether or not its value was null.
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
                    tcVersionUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    termVersionReference = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // With both bits cleared the mask is 0xfffffffc. If only tcVersionUrl is present, mask0 is
        // 0xfffffffe, so the reflective branch runs and the set bit 1 makes termVersionReference
        // take its default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SessionValidationByTCVersionData(
                tcVersionUrl = tcVersionUrl,
                termVersionReference = termVersionReference
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SessionValidationByTCVersionData> =
                this.constructorRef ?:
            SessionValidationByTCVersionData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the looked-up signature: both strings, then the mask, then null
            // for the marker parameter.
            return localConstructor.newInstance(
                tcVersionUrl,
                termVersionReference,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SessionValidationByTCVersionData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as the options list; whether a null value still emits
        // its key depends on the writer's serializeNulls setting.
        writer.name("tcVersionUrl")
        nullableStringAdapter.toJson(writer, value.tcVersionUrl)
        writer.name("termVersionReference")
        nullableStringAdapter.toJson(writer, value.termVersionReference)
        writer.endObject()
    }
}
