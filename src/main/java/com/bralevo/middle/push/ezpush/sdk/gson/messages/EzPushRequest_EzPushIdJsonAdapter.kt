/*
 * Moshi adapter for EzPushId, the nested identifier object. Both fields are optional strings read
 * through one nullable adapter. fromJson records in a two-bit mask which keys it saw and calls the
 * public constructor only when both were present; otherwise it uses a cached reflective defaults
 * constructor. toJson writes both keys in fixed order.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EzPushRequest_EzPushIdJsonAdapter(moshi: Moshi) : JsonAdapter<EzPushRequest.EzPushId>() {
    private val options: JsonReader.Options = JsonReader.Options.of("hwid", "applicationId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "hwid")

    @Volatile
    private var constructorRef: Constructor<EzPushRequest.EzPushId>? = null

    override fun fromJson(reader: JsonReader): EzPushRequest.EzPushId {
        var hwid: String? = null
        var applicationId: String? = null
        // Bit 0 tracks hwid and bit 1 tracks applicationId; a bit that is still set means that key
        // never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hwid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    applicationId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 1 and 2 cleared, meaning both keys were present.
        if (mask0 == -4) {
            return EzPushRequest.EzPushId(hwid, applicationId)
        } else {
            val localConstructor = this.constructorRef ?: EzPushRequest.EzPushId::class
                    .java.getDeclaredConstructor(kotlin.String::class.java,
                    kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .apply { this@EzPushRequest_EzPushIdJsonAdapter.constructorRef = this }
            // Example: JSON with only hwid gives mask0 = -2, so bit 1 stays set and applicationId
            // takes its default null. The final null fills the marker parameter.
            return localConstructor.newInstance(hwid, applicationId, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, id: EzPushRequest.EzPushId?) {
        if (id == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("hwid")
        nullableStringAdapter.toJson(writer, id.hwid)
        writer.name("applicationId")
        nullableStringAdapter.toJson(writer, id.applicationId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(EzPushRequest.EzPushId)"
    }
}
