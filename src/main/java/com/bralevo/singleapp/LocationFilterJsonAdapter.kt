/*
 * Reads and writes LocationFilter as a JSON object with black_list and white_list keys, and hands
 * each value to the Locations adapter. fromJson tracks which keys appeared in a bitmask. If both
 * appeared, it calls the normal constructor. Otherwise it passes the mask to Kotlin's
 * default-arguments constructor so that absent keys get an empty Locations, and that constructor
 * is found by reflection once and kept in constructorRef.
 */
package com.bralevo.singleapp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class LocationFilterJsonAdapter(moshi: Moshi) : JsonAdapter<LocationFilter>() {

    private val options: JsonReader.Options = JsonReader.Options.of("black_list", "white_list")
    /**
     * One adapter serves both fields because they share the Locations type.
     */
    private val locationsAdapter: JsonAdapter<Locations> = moshi.adapter(Locations::class.java, emptySet(), "blackList")

    /**
     * Volatile so that a constructor cached by one thread is seen by others; two threads racing
     * here at worst both repeat the lookup.
     */
    @Volatile private var constructorRef: Constructor<LocationFilter>? = null

    override fun fromJson(reader: JsonReader): LocationFilter {
        var blackList: Locations? = null
        var whiteList: Locations? = null
        var mask = -1 // Initialize mask to "no fields defined" state.

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    blackList = locationsAdapter.fromJson(reader)
                    // An explicit JSON null is rejected with an error rather than replaced by the
                    // default; only an absent key gets the default.
                    if (blackList == null) throw Util.unexpectedNull("blackList", "black_list", reader)
                    mask = mask and 0x1.inv() // Clears bit 0 of the mask to "defined" state.
                }
                1 -> {
                    whiteList = locationsAdapter.fromJson(reader)
                    if (whiteList == null) throw Util.unexpectedNull("whiteList", "white_list", reader)
                    mask = mask and 0x2.inv() // Clears bit 1 of the mask to "defined" state.
                }
                -1 -> {
                    // Keys other than the two known ones are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (mask == -4) { // mask is -4 when all fields have been defined in the JSON.
            return LocationFilter(
                blackList!!,
                whiteList!!,
            )
        }

        val localConstructor: Constructor<LocationFilter> = this.constructorRef
            ?: LocationFilter::class.java.getDeclaredConstructor(
                Locations::class.java,
                Locations::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

        // Example: JSON with only black_list clears bit 0 of -1, giving -2. Bit 1 is still set,
        // which tells the constructor to use Locations() for whiteList, and the trailing null
        // fills the marker argument.
        return localConstructor.newInstance(
            blackList,
            whiteList,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: LocationFilter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("black_list")
        locationsAdapter.toJson(writer, value.blackList)
        writer.name("white_list")
        locationsAdapter.toJson(writer, value.whiteList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LocationFilter)"
}
