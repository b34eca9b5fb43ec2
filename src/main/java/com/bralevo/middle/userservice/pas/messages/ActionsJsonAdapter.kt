/*
 * Reads and writes Actions as a JSON object through Moshi, handing the array under
 * "PlayerActionShowMessage" to an array adapter built from the same Moshi instance. Reading
 * requires that key with a non-null value, and all other keys are skipped.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class ActionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Actions>() {
    /**
     * selectName returns 0 for this single name and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("PlayerActionShowMessage")

    private val arrayOfPlayerActionShowMessageAdapter: JsonAdapter<Array<Actions.PlayerActionShowMessage>> =
            moshi.adapter(Types.arrayOf(Actions.PlayerActionShowMessage::class.java), emptySet(),
                "messages")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Actions {
        var messages: Array<Actions.PlayerActionShowMessage>? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here, and if the key appears twice the later
                // array replaces the earlier one.
                0 -> messages = arrayOfPlayerActionShowMessageAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("messages", "PlayerActionShowMessage", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws when the key never appeared, so an absent array fails just as a null array does.
        return Actions(
            messages = messages ?: throw Util.missingProperty("messages", "PlayerActionShowMessage",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Actions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        writer.beginObject()
        writer.name("PlayerActionShowMessage")
        arrayOfPlayerActionShowMessageAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Actions)"
}
