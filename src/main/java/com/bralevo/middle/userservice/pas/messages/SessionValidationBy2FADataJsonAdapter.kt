/*
 * Reads and writes SessionValidationBy2FAData as a JSON object with one boolean,
 * "showTrustDeviceOption", and ignores other keys. When the key is present, fromJson calls the
 * primary constructor. When it is absent, the mask stays -1, and a cached reflective constructor
 * that takes the mask applies the declared false default. A JSON null for the key is rejected
 * rather than treated as absent.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionValidationBy2FADataJsonAdapter(moshi: Moshi) :
    JsonAdapter<SessionValidationBy2FAData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("showTrustDeviceOption")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "showTrustDeviceOption")

    @Volatile
    private var constructorRef: Constructor<SessionValidationBy2FAData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SessionValidationBy2FAData)"

    override fun fromJson(reader: JsonReader): SessionValidationBy2FAData = reader.run {
        // Seeded with false so the non-null assertion below cannot fail; on the default path, the
        // mask tells the constructor to ignore this value anyway.
        var showTrustDeviceOption: Boolean? = false
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // Unboxing a null value will throw an NPE, so throw an exception here
                    showTrustDeviceOption = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showTrustDeviceOption", "showTrustDeviceOption", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // Example: {"showTrustDeviceOption":true} gives -1 and 0xfffffffe = 0xfffffffe, so the
        // constructor receives true; {} keeps -1 and takes the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            return@run SessionValidationBy2FAData(
                showTrustDeviceOption!!
            )
        } else {
            val localConstructor =
                this@SessionValidationBy2FADataJsonAdapter.constructorRef
                    ?: SessionValidationBy2FAData::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                        .also { this@SessionValidationBy2FADataJsonAdapter.constructorRef = it }
            return@run localConstructor.newInstance(
                showTrustDeviceOption,
                mask0,
                null
            )
        }
    }

    /**
     * Always emits the key, writing the stored boolean even when it equals the default.
     */
    override fun toJson(writer: JsonWriter, value: SessionValidationBy2FAData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showTrustDeviceOption")
        booleanAdapter.toJson(writer, value.showTrustDeviceOption)
        writer.endObject()
    }
}
