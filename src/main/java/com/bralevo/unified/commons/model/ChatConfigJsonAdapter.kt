package com.bralevo.unified.commons.model

import com.bralevo.middle.features.chat.ChatType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes ChatConfig in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class ChatConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    private val nullableChatTypeAdapter: JsonAdapter<ChatType?> =
        moshi.adapter(ChatType::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<ChatConfig>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ChatConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): ChatConfig {
        var type: ChatType? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableChatTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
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
        val localConstructor: Constructor<ChatConfig> = this.constructorRef
            ?: ChatConfig::class.java.getDeclaredConstructor(
                ChatType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            type,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableChatTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
