/*
 * Converts SuicideFeature to and from a JSON object with the keys enabled and
 * googleStorePackageName, using one Boolean and one String adapter. fromJson clears one mask bit
 * per key it reads and skips unknown keys. With both keys present it calls the primary
 * constructor; otherwise the reflective defaults constructor, cached in constructorRef, receives
 * the mask. toJson writes both keys.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SuicideFeatureJsonAdapter(moshi: Moshi) : JsonAdapter<SuicideFeature>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "enabled",
        "googleStorePackageName"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isEnabled")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "googleStorePackageName")

    @Volatile
    private var constructorRef: Constructor<SuicideFeature>? = null

    override fun fromJson(reader: JsonReader): SuicideFeature {
        // Bit 0 tracks enabled and bit 1 tracks googleStorePackageName; a bit still set after
        // parsing means that key was missing.
        var mask = -0x1

        var isEnabled: Boolean? = false
        var googleStorePackageName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled", "enabled", reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    // A JSON null here throws; only an absent key lets the constructor supply a
                    // value.
                    googleStorePackageName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("googleStorePackageName",
                        "googleStorePackageName", reader)
                    mask = mask and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared; JSON holding only enabled leaves 0xfffffffd
        // and takes the reflective path with googleStorePackageName still null.
        if (mask == 0xfffffffc.toInt()) {
            // All parameters set - fast track
            return SuicideFeature(isEnabled!!, googleStorePackageName!!)
        } else {
            val localConstructor: Constructor<SuicideFeature> = this.constructorRef ?: SuicideFeature::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                this@SuicideFeatureJsonAdapter.constructorRef = this
            }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(isEnabled, googleStorePackageName, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SuicideFeature?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.isEnabled)
        writer.name("googleStorePackageName")
        stringAdapter.toJson(writer, value_.googleStorePackageName)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SuicideFeature").append(')')
    }
}
