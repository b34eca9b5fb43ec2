/*
 * Converts SessionValidationData to and from a JSON object with three keys, each holding a list:
 * terms-version entries, 2FA entries and Booleans. Each list goes through a collection adapter
 * requested from Moshi with a parameterized List type, so element conversion is left to the
 * element type's own adapter. fromJson clears one bit of mask0 for each key found. Unless all
 * three keys were found, it calls Kotlin's defaults constructor by reflection with that mask, so
 * missing keys keep the class defaults. toJson writes the three lists back under the same
 * capitalized keys.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionValidationDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SessionValidationData>() {
    /**
     * The order here fixes the indices that selectName returns, matching branches 0, 1 and 2 in
     * fromJson; any other key gives -1 and is skipped along with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("SessionValidationByTCVersionData",
            "SessionValidationBy2FAData", "SessionValidationByFitToPlayData")
    private val nullableListOfSessionValidationByTCVersionDataAdapter:
            JsonAdapter<List<SessionValidationByTCVersionData>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
                    SessionValidationByTCVersionData::class.java),
            emptySet(),
            "sessionValidationByTCVersionData"
        )

    private val nullableListOfSessionValidationBy2FADataAdapter:
            JsonAdapter<List<SessionValidationBy2FAData>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
                    SessionValidationBy2FAData::class.java),
            emptySet(),
            "sessionValidationBy2FAData"
        )

    /**
     * javaObjectType requests boxed Boolean elements, the form a List holds on the JVM.
     */
    private val nullableListOfBooleanAdapter:
            JsonAdapter<List<Boolean>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
                    Boolean::class.javaObjectType),
            emptySet(),
            "sessionValidationByFitToPlayData"
        )

    /**
     * Filled on the first object that is missing any key, then reused.
     */
    @Volatile
    private var constructorRef:
            Constructor<SessionValidationData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SessionValidationData)"

    override fun fromJson(reader: JsonReader): SessionValidationData {
        var sessionValidationByTCVersionData: List<SessionValidationByTCVersionData>? =
                null
        var sessionValidationBy2FAData: List<SessionValidationBy2FAData>? = null
        var sessionValidationByFitToPlayData: List<Boolean>? = null
        // Bits 0, 1 and 2 stand for the three keys in options order, and all of them start set.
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
                    sessionValidationByTCVersionData =
                            nullableListOfSessionValidationByTCVersionDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    sessionValidationBy2FAData =
                            nullableListOfSessionValidationBy2FADataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    sessionValidationByFitToPlayData =
                            nullableListOfBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // When all three keys are present, -1 with bits 0, 1 and 2 cleared is -8, i.e. 0xfffffff8.
        // If only SessionValidationBy2FAData came in, mask0 is 0xfffffffd, and the set bits 0 and
        // 2 tell the defaults constructor to use the defaults for the other two lists.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SessionValidationData(
                sessionValidationByTCVersionData = sessionValidationByTCVersionData,
                sessionValidationBy2FAData = sessionValidationBy2FAData,
                sessionValidationByFitToPlayData = sessionValidationByFitToPlayData
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SessionValidationData> =
                this.constructorRef ?:
            SessionValidationData::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The final null fills the marker parameter that follows the mask in the looked-up
            // signature.
            return localConstructor.newInstance(
                sessionValidationByTCVersionData,
                sessionValidationBy2FAData,
                sessionValidationByFitToPlayData,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SessionValidationData?) {
        // A null value is refused here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("SessionValidationByTCVersionData")
        nullableListOfSessionValidationByTCVersionDataAdapter.toJson(writer, value.sessionValidationByTCVersionData)
        writer.name("SessionValidationBy2FAData")
        nullableListOfSessionValidationBy2FADataAdapter.toJson(writer, value.sessionValidationBy2FAData)
        writer.name("SessionValidationByFitToPlayData")
        nullableListOfBooleanAdapter.toJson(writer, value.sessionValidationByFitToPlayData)
        writer.endObject()
    }
}
