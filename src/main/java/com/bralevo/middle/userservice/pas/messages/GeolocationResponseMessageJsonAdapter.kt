/*
 * Converts GeolocationResponseMessage to and from a JSON object with eight known keys, handing
 * each value to an adapter taken from the Moshi instance once, at construction. fromJson collects
 * the values into locals and records which keys appeared. It builds the object from the two
 * constructor parameters only, then assigns the other six properties afterwards. When a
 * constructor key is missing, a reflective constructor that applies Kotlin default arguments is
 * looked up once and cached in constructorRef. toJson writes all eight keys in a fixed order.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GeolocationResponseMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GeolocationResponseMessage>() {
    /**
     * The position of each name is the index selectName returns, and the when branches in fromJson
     * match on it, so reordering names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sessionValidationData",
            "userErrors",
            "messageId", "errorCode", "errorText", "actions", "playerMessage", "realMode")

    /**
     * Values under the JSON key sessionValidationData are bound to the
     * sessionValidationDataWrapper property.
     */
    private val nullableSessionValidationDataWrapperAdapter:
            JsonAdapter<GeolocationResponseMessage.SessionValidationDataWrapper?> =
            moshi.adapter(GeolocationResponseMessage.SessionValidationDataWrapper::class.java,
            emptySet(), "sessionValidationDataWrapper")

    private val nullableUserErrorsAdapter: JsonAdapter<GeolocationResponseMessage.UserErrors?> =
            moshi.adapter(GeolocationResponseMessage.UserErrors::class.java, emptySet(),
            "userErrors")

    /**
     * Shared by messageId and playerMessage, both of which accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "messageId")

    /**
     * Used for both errorCode and realMode.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "errorCode")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "errorText")

    private val nullableActionsAdapter: JsonAdapter<Actions?> =
            moshi.adapter(Actions::class.java, emptySet(), "actions")

    @Volatile
    private var constructorRef: Constructor<GeolocationResponseMessage>? = null

    override fun fromJson(reader: JsonReader): GeolocationResponseMessage {
        var sessionValidationDataWrapper: GeolocationResponseMessage.SessionValidationDataWrapper? =
                null
        var userErrors: GeolocationResponseMessage.UserErrors? = null
        var messageId: String? = null
        // Nullable properties need an isSet flag because null is a legal decoded value, so only
        // the flag shows whether the key appeared and the property must be overwritten.
        var messageId_isSet = false
        var errorCode: Int? = null
        var errorText: String? = null
        var actions: Actions? = null
        var actions_isSet = false
        var playerMessage: String? = null
        var playerMessage_isSet = false
        var realMode: Int? = null
        // A set bit marks a constructor parameter that was absent and takes its default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sessionValidationDataWrapper =
                            nullableSessionValidationDataWrapperAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    userErrors = nullableUserErrorsAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    messageId = nullableStringAdapter.fromJson(reader)
                    messageId_isSet = true
                }
                // For a non-null property, an explicit JSON null is rejected here. An absent key
                // leaves the local null, which later means keeping the constructed object's own
                // value.
                3 -> errorCode = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("errorCode", "errorCode", reader)
                4 -> errorText = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("errorText", "errorText", reader)
                5 -> {
                    actions = nullableActionsAdapter.fromJson(reader)
                    actions_isSet = true
                }
                6 -> {
                    playerMessage = nullableStringAdapter.fromJson(reader)
                    playerMessage_isSet = true
                }
                7 -> realMode = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("realMode", "realMode", reader)
                -1 -> {
                    // Unknown keys are skipped, name then value, so extra fields in the payload
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: GeolocationResponseMessage
        // -4 is -1 with bits 0 and 1 cleared, meaning both constructor keys appeared. For example,
        // if only userErrors is present, mask0 is -1 and ~2 = -3, so the else branch runs with bit
        // 0 set and sessionValidationDataWrapper takes its default.
        if (mask0 == -4) {
            result = GeolocationResponseMessage(
                    sessionValidationDataWrapper, userErrors)
        } else {
            // Some parameters were absent; the synthetic constructor fills in their defaults
            val localConstructor: Constructor<GeolocationResponseMessage> = this.constructorRef
                    ?: GeolocationResponseMessage::class.java.getDeclaredConstructor(
                            GeolocationResponseMessage.SessionValidationDataWrapper::class.java,
                            GeolocationResponseMessage.UserErrors::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // mask0 tells the constructor which arguments to replace with defaults; the trailing
            // null fills the DefaultConstructorMarker slot.
            result = localConstructor.newInstance(
                    sessionValidationDataWrapper, userErrors, mask0, null)
        }
        // Properties outside the constructor are set only when their key appeared, so an absent
        // key keeps whatever the constructor initialised.
        if (messageId_isSet) {
            result.messageId = messageId
        }
        // The elvis keeps the constructed value when the key was absent.
        result.errorCode = errorCode ?: result.errorCode
        result.errorText = errorText ?: result.errorText
        if (actions_isSet) {
            result.actions = actions
        }
        if (playerMessage_isSet) {
            result.playerMessage = playerMessage
        }
        result.realMode = realMode ?: result.realMode
        return result
    }

    /**
     * Every key is written, including nulls from the nullable adapters; whether those nulls reach
     * the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: GeolocationResponseMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sessionValidationData")
        nullableSessionValidationDataWrapperAdapter.toJson(writer,
                value_.sessionValidationDataWrapper)
        writer.name("userErrors")
        nullableUserErrorsAdapter.toJson(writer, value_.userErrors)
        writer.name("messageId")
        nullableStringAdapter.toJson(writer, value_.messageId)
        writer.name("errorCode")
        intAdapter.toJson(writer, value_.errorCode)
        writer.name("errorText")
        stringAdapter.toJson(writer, value_.errorText)
        writer.name("actions")
        nullableActionsAdapter.toJson(writer, value_.actions)
        writer.name("playerMessage")
        nullableStringAdapter.toJson(writer, value_.playerMessage)
        writer.name("realMode")
        intAdapter.toJson(writer, value_.realMode)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("GeolocationResponseMessage").append(')') }
}
