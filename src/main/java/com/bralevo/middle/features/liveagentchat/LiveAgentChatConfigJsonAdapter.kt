/*
 * Turns a JSON object into a LiveAgentChatConfig and back, sharing one String adapter across all
 * five fields. Reading stores each known key in a nullable local and skips unknown keys. The
 * config is built only after the object closes, so key order in the input does not matter. Writing
 * emits the keys in a fixed order.
 */
package com.bralevo.middle.features.liveagentchat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LiveAgentChatConfigJsonAdapter(moshi: Moshi) : JsonAdapter<LiveAgentChatConfig>() {
    /**
     * Option indices 0 to 4 follow this order, and the when branches in fromJson rely on it;
     * reordering the names here without changing the branches would fill the wrong fields.
     */
    private val options = JsonReader.Options.of(
        "endpoint_url",
        "department_id",
        "api_key",
        "offline_chat_url",
        "online_chat_url"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "endpointUrl")

    override fun fromJson(reader: JsonReader): LiveAgentChatConfig {
        var endpointUrl: String? = null
        var departmentId: String? = null
        var apiKey: String? = null
        var offlineChatUrl: String? = null
        var onlineChatUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index, or -1 for an unlisted key; for example, an
            // extra "version" key goes to the skip branch.
            when (reader.selectName(this.options)) {
                // An explicit JSON null fails at once via unexpectedNull rather than leaving the
                // field unset, and a repeated key overwrites the earlier value.
                0 -> endpointUrl = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endpointUrl",
                    "endpoint_url",
                    reader
                )
                1 -> departmentId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "departmentId",
                    "department_id",
                    reader
                )
                2 -> apiKey = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "apiKey",
                    "api_key",
                    reader
                )
                3 -> offlineChatUrl = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "offlineChatUrl",
                    "offline_chat_url",
                    reader
                )
                4 -> onlineChatUrl = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "onlineChatUrl",
                    "online_chat_url",
                    reader
                )
                -1 -> {
                    // Both the name and the value must be consumed, or the next hasNext call would
                    // find the reader mid-entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key absent from the object throws missingProperty here, naming the first absent
        // field in argument order.
        return LiveAgentChatConfig(
            endpointUrl = endpointUrl ?: throw Util.missingProperty("endpointUrl", "endpoint_url", reader),
            departmentId = departmentId ?: throw Util.missingProperty("departmentId", "department_id", reader),
            apiKey = apiKey ?: throw Util.missingProperty("apiKey", "api_key", reader),
            offlineChatUrl = offlineChatUrl ?: throw Util.missingProperty(
                "offlineChatUrl",
                "offline_chat_url",
                reader
            ),
            onlineChatUrl = onlineChatUrl ?: throw Util.missingProperty("onlineChatUrl", "online_chat_url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LiveAgentChatConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("endpoint_url")
        this.stringAdapter.toJson(writer, value_.endpointUrl)
        writer.name("department_id")
        this.stringAdapter.toJson(writer, value_.departmentId)
        writer.name("api_key")
        this.stringAdapter.toJson(writer, value_.apiKey)
        writer.name("offline_chat_url")
        this.stringAdapter.toJson(writer, value_.offlineChatUrl)
        writer.name("online_chat_url")
        this.stringAdapter.toJson(writer, value_.onlineChatUrl)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LiveAgentChatConfig)"
    }
}
