/*
 * Converts between a JSON object holding waiting_messages and window_session objects and a
 * SubscriptionsConfig. Each nested object is handed to the adapter Moshi returns for its type, so
 * the rules for the nested keys live there. This adapter only tracks which of the two keys
 * appeared and builds the result through the defaults constructor, giving an absent key a default
 * instance with empty lists.
 */
package com.bralevo.unified.commons.model.subscriptions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes SubscriptionsConfig in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class SubscriptionsConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscriptionsConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("waiting_messages", "window_session")

    private val waitingMessagesSubscriptionAdapter: JsonAdapter<WaitingMessagesSubscription> =
        moshi.adapter(WaitingMessagesSubscription::class.java, emptySet(), "waitingMessages")

    private val windowSessionSubscriptionAdapter: JsonAdapter<WindowSessionSubscription> =
        moshi.adapter(WindowSessionSubscription::class.java, emptySet(), "windowSession")

    @Volatile
    private var constructorRef: Constructor<SubscriptionsConfig>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SubscriptionsConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): SubscriptionsConfig {
        var waitingMessages: WaitingMessagesSubscription? = null
        var windowSession: WindowSessionSubscription? = null
        // Bit 0 is waiting_messages and bit 1 is window_session. With only window_session present,
        // mask0 ends as 0xfffffffd and waitingMessages becomes WaitingMessagesSubscription().
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for the nested object throws here. An empty object {}
                    // instead yields an instance with all its lists empty.
                    waitingMessages = waitingMessagesSubscriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waitingMessages", "waiting_messages", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    windowSession = windowSessionSubscriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("windowSession", "window_session", reader)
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
        val localConstructor: Constructor<SubscriptionsConfig> = this.constructorRef
            ?: SubscriptionsConfig::class.java.getDeclaredConstructor(
                WaitingMessagesSubscription::class.java, WindowSessionSubscription::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Either argument may be null only when its key was absent; its set bit then makes the
        // constructor build the default.
        return localConstructor.newInstance(
            waitingMessages,
            windowSession,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionsConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, each delegated to its nested adapter.
        writer.beginObject()
        writer.name("waiting_messages")
        waitingMessagesSubscriptionAdapter.toJson(writer, value_.waitingMessages)
        writer.name("window_session")
        windowSessionSubscriptionAdapter.toJson(writer, value_.windowSession)
        writer.endObject()
    }
}
