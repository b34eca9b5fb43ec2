/*
 * Both properties are non-null Booleans, so fromJson refuses a JSON null with an exception that
 * names the property and its key. A missing key leaves its mask bit set, and the cached defaults
 * constructor then gives false. toJson writes both flags each time.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes DemoMode in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class DemoModeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DemoMode>() {
    /**
     * Position 0 is logged in and position 1 is logged out, as matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("logged_in_enabled", "logged_out_enabled")

    /**
     * The adapter can still return null for a JSON null, which is why each read ends in a throw.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isLoggedInEnabled")

    @Volatile
    private var constructorRef: Constructor<DemoMode>? = null

    /**
     * The capacity of 30 is 21 for the prefix, 8 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("DemoMode").append(')')
    }

    override fun fromJson(reader: JsonReader): DemoMode {
        // Nullable, so that "not read" can be told apart from a read false.
        var isLoggedInEnabled: Boolean? = null
        var isLoggedOutEnabled: Boolean? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isLoggedInEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLoggedInEnabled", "logged_in_enabled", reader)
                    // Bit 0 cleared: the value read is used instead of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    isLoggedOutEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLoggedOutEnabled", "logged_out_enabled", reader)
                    // Bit 1 belongs to isLoggedOutEnabled.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A set bit tells the defaults constructor to use the parameter's default value.
        val localConstructor: Constructor<DemoMode> = this.constructorRef
            ?: DemoMode::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The constructor's parameters are primitive booleans and cannot take null, so "?: false"
        // only fills the slot; when a key was absent, its set bit makes the constructor use the
        // default. For {"logged_out_enabled":true}, mask0 is 0xfffffffd, which gives false and
        // true.
        return localConstructor.newInstance(
            isLoggedInEnabled ?: false,
            isLoggedOutEnabled ?: false,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: DemoMode?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both flags are always written, since they can never be null.
        writer.beginObject()
        writer.name("logged_in_enabled")
        booleanAdapter.toJson(writer, value_.isLoggedInEnabled)
        writer.name("logged_out_enabled")
        booleanAdapter.toJson(writer, value_.isLoggedOutEnabled)
        writer.endObject()
    }
}
