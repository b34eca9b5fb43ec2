/*
 * Converts Scheduler objects to and from JSON objects with the keys schedulerType and details,
 * handing each value to an adapter obtained from the Moshi instance passed in. fromJson reads the
 * keys in any order, skips unknown ones and records in an int mask whether details appeared.
 * toJson always writes both keys in a fixed order. The only state kept between calls is a
 * reflective constructor that is looked up on first use and used when details is absent.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused")
class SchedulerJsonAdapter(moshi: Moshi) : JsonAdapter<Scheduler>() {
    /**
     * Position in this list is the index that selectName returns, so the order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("schedulerType",
                                                                            "details")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
                                                           emptySet(), "schedulerType")

    private val listOfSchedulerDetailsAdapter: JsonAdapter<List<Scheduler.SchedulerDetails>>
            = moshi.adapter(Types.newParameterizedType(List::class.java, Scheduler.SchedulerDetails::class.java),
                            emptySet(), "details")

    /**
     * Looked up on first use and reused after that; being volatile, two first calls at the same
     * time at worst repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Scheduler>? = null

    override fun fromJson(reader: JsonReader): Scheduler {
        var schedulerType: String? = null
        var details: List<Scheduler.SchedulerDetails>? = null
        // Starts with every bit set. Bit 1 (value 2) stands for details and is cleared once
        // details is read, so a mask of 0xfffffffd means details was present.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    schedulerType = stringAdapter.fromJson(reader)
                    if (schedulerType == null) {
                        // An explicit JSON null is rejected here at once, while an absent key is
                        // only reported after the object ends.
                        throw Util.unexpectedNull("schedulerType", "schedulerType", reader)
                    }
                }
                1 -> {
                    details = listOfSchedulerDetailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("details",
                            "details", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Example: when details is present, -1 and 0xfffffffd gives 0xfffffffd, so the ordinary
        // constructor is called and details!! cannot fail.
        if (mask == 0xfffffffd.toInt()) {
            return Scheduler(
                    schedulerType ?: throw Util.missingProperty("schedulerType", "schedulerType", reader),
                    details!!
            )
        } else {
            // Otherwise details is null and bit 1 of the mask is still set, which tells the Kotlin
            // default-argument constructor to take details from Scheduler's default; the trailing
            // null fills the marker parameter.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Scheduler> = this.constructorRef ?:
            Scheduler::class.java.getDeclaredConstructor(String::class.java, List::class.java,
                                                         Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                    schedulerType ?: throw Util.missingProperty("schedulerType", "schedulerType", reader),
                    details,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Scheduler?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("schedulerType")
        stringAdapter.toJson(writer, value_.schedulerType)
        writer.name("details")
        listOfSchedulerDetailsAdapter.toJson(writer, value_.details)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Scheduler)"
}
