/*
 * Reads and writes Locations as a JSON object with country and states keys, each a list of strings
 * handled by one shared list adapter. The states key maps to the property state. fromJson records
 * seen keys in a bitmask and uses the plain constructor when both are present. Otherwise it uses
 * Kotlin's default-arguments constructor, looked up once by reflection and cached, so missing keys
 * become empty lists.
 */
package com.bralevo.singleapp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class LocationsJsonAdapter(moshi: Moshi) : JsonAdapter<Locations>() {

    private val options: JsonReader.Options = JsonReader.Options.of("country", "states")
    /**
     * One List<String> adapter, requested as a parameterized type, serves both country and states.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "country")

    @Volatile private var constructorRef: Constructor<Locations>? = null

    override fun fromJson(reader: JsonReader): Locations {
        var country: List<String>? = null
        var state: List<String>? = null
        var mask = -1 // Initialize mask to "no fields defined" state.

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    country = listOfStringAdapter.fromJson(reader)
                    if (country == null) throw Util.unexpectedNull("country", "country", reader)
                    mask = mask and 0x1.inv() // Clears bit 0 of the mask to "defined" state.
                }
                1 -> {
                    state = listOfStringAdapter.fromJson(reader)
                    // A null list in JSON throws, and the message names both the property state
                    // and the JSON key states; a missing key instead falls to the default.
                    if (state == null) throw Util.unexpectedNull("state", "states", reader)
                    mask = mask and 0x2.inv() // Clears bit 1 of the mask to "defined" state.
                }
                -1 -> {
                    // Unknown keys are consumed and ignored, so extra fields in the JSON do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (mask == -4) { // mask is -4 when all fields have been defined in the JSON.
            return Locations(
                country!!,
                state!!,
            )
        }

        val localConstructor: Constructor<Locations> = this.constructorRef
            ?: Locations::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

        // Example: only states present clears bit 1 of -1, giving mask -3; bit 0 is still set, so
        // country becomes the empty default list.
        return localConstructor.newInstance(
            country,
            state,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: Locations?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("country")
        listOfStringAdapter.toJson(writer, value.country)
        writer.name("states")
        listOfStringAdapter.toJson(writer, value.state)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Locations)"
}
