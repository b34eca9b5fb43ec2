/*
 * Converts between a JSON object with action_types and player_data string arrays and a
 * WindowSessionSubscription. fromJson tracks in mask0 which of the two keys it read and builds the
 * result through the defaults constructor, so an absent array becomes an empty list. toJson always
 * writes both keys.
 */
package com.bralevo.unified.commons.model.subscriptions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes WindowSessionSubscription in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class WindowSessionSubscriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WindowSessionSubscription>() {
    /**
     * Indices 0 and 1 here are the selectName results, the when branches and the mask bits of the
     * two keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action_types", "player_data")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "actionTypes")

    @Volatile
    private var constructorRef: Constructor<WindowSessionSubscription>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("WindowSessionSubscription").append(')')
    }

    override fun fromJson(reader: JsonReader): WindowSessionSubscription {
        var actionTypes: List<String>? = null
        var playerData: List<String>? = null
        // With only player_data present, bit 1 clears and mask0 ends as 0xfffffffd, so actionTypes
        // defaults to an empty list. With both keys present, mask0 is 0xfffffffc and no defaults
        // are used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    actionTypes = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionTypes", "action_types", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null array throws, naming playerData and player_data; [] is accepted.
                    playerData = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playerData", "player_data", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the whole unknown value, nested or not.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A set bit tells the defaults constructor to use the parameter's default value.
        val localConstructor: Constructor<WindowSessionSubscription> = this.constructorRef
            ?: WindowSessionSubscription::class.java.getDeclaredConstructor(
                List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // A null list here means the key was absent, and its set bit makes the constructor replace
        // it with the default.
        return localConstructor.newInstance(
            actionTypes,
            playerData,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: WindowSessionSubscription?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written even when their lists are empty.
        writer.beginObject()
        writer.name("action_types")
        listOfStringAdapter.toJson(writer, value_.actionTypes)
        writer.name("player_data")
        listOfStringAdapter.toJson(writer, value_.playerData)
        writer.endObject()
    }
}
