/*
 * Converts between a JSON object of four string lists (logged_in, logged_out, game_launch and
 * persistent) and a WaitingMessagesSubscription. fromJson reads whichever lists appear, in any
 * order, and clears one mask bit per list read. The defaults constructor then puts an empty list
 * in place of each absent one. toJson writes all four keys, so absent lists come back out as [].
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
 * Reads and writes WaitingMessagesSubscription in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class WaitingMessagesSubscriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WaitingMessagesSubscription>() {
    private val options: JsonReader.Options = JsonReader.Options.of("logged_in", "logged_out", "game_launch", "persistent")

    /**
     * One List<String> adapter from Moshi parses all four arrays; Types.newParameterizedType
     * carries the element type, so the elements are read as strings.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "loggedInTypes")

    @Volatile
    private var constructorRef: Constructor<WaitingMessagesSubscription>? = null

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("WaitingMessagesSubscription").append(')')
    }

    override fun fromJson(reader: JsonReader): WaitingMessagesSubscription {
        var loggedInTypes: List<String>? = null
        var loggedOutTypes: List<String>? = null
        var gameLaunch: List<String>? = null
        var persistent: List<String>? = null
        // Bit 0 is logged_in, bit 1 logged_out, bit 2 game_launch and bit 3 persistent. With
        // logged_in and persistent present, bits 0 and 3 clear and mask0 ends as 0xfffffff6, so
        // logged_out and game_launch become empty lists.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null list throws; an empty array [] is kept as an empty list and
                    // counts as present.
                    loggedInTypes = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loggedInTypes", "logged_in", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    loggedOutTypes = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loggedOutTypes", "logged_out", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    gameLaunch = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameLaunch", "game_launch", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    persistent = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("persistent", "persistent", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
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
        val localConstructor: Constructor<WaitingMessagesSubscription> = this.constructorRef
            ?: WaitingMessagesSubscription::class.java.getDeclaredConstructor(
                List::class.java, List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Absent lists arrive as null with their bit set, and the constructor puts emptyList() in
        // their place.
        return localConstructor.newInstance(
            loggedInTypes,
            loggedOutTypes,
            gameLaunch,
            persistent,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: WaitingMessagesSubscription?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list.
        writer.beginObject()
        writer.name("logged_in")
        listOfStringAdapter.toJson(writer, value_.loggedInTypes)
        writer.name("logged_out")
        listOfStringAdapter.toJson(writer, value_.loggedOutTypes)
        writer.name("game_launch")
        listOfStringAdapter.toJson(writer, value_.gameLaunch)
        writer.name("persistent")
        listOfStringAdapter.toJson(writer, value_.persistent)
        writer.endObject()
    }
}
