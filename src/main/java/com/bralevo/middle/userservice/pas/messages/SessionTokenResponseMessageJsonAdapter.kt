/*
 * Converts SessionTokenResponseMessage to and from JSON: two constructor properties plus six
 * mutable properties that are assigned after construction. fromJson reads keys in any order into
 * locals. It then uses a bitmask to choose between the primary constructor and a cached reflective
 * one that fills in defaults. Finally it copies the remaining values onto the result. toJson
 * writes all eight names in a fixed order.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionTokenResponseMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<SessionTokenResponseMessage>() {
    /**
     * Order matters: selectName returns 0 to 7 by position in this list, and the when branches
     * below rely on those positions; names not listed yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sessionToken",
        "username",
        "messageId", "errorCode", "errorText", "actions", "playerMessage", "realMode")

    private val nullableSessionTokenDataAdapter: JsonAdapter<SessionTokenData?> =
        moshi.adapter(SessionTokenData::class.java, emptySet(), "sessionTokenData")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "userName")

    /**
     * Non-null Int adapter shared by errorCode and realMode; a JSON null for either is rejected
     * with unexpectedNull instead of being unboxed.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "errorCode")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "errorText")

    private val nullableActionsAdapter: JsonAdapter<Actions?> =
        moshi.adapter(Actions::class.java, emptySet(), "actions")

    /**
     * Filled lazily with the mask-taking constructor on the first read that misses a constructor
     * property; volatile so other threads see the cached value, and a race only means the lookup
     * happens twice.
     */
    @Volatile
    private var constructorRef: Constructor<SessionTokenResponseMessage>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SessionTokenResponseMessage)"

    override fun fromJson(reader: JsonReader): SessionTokenResponseMessage = reader.run {
        var sessionTokenData: SessionTokenData? = null
        var userName: String? = null
        var errorCode: Int? = null
        var errorText: String? = null
        var messageId: String? = null
        // The isSet flags tell an absent key apart from an explicit null for the nullable
        // properties set after construction, so only keys actually present overwrite the object's
        // own values.
        var isMessageIdSet = false
        var actions: Actions? = null
        var isActionsSet = false
        var playerMessage: String? = null
        var isPlayerMessageSet = false
        var realMode: Int? = null
        // Bit 0 tracks "sessionToken" and bit 1 tracks "username"; the other six keys are not in
        // the mask because they are not constructor parameters.
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    sessionTokenData = nullableSessionTokenDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    userName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    messageId = nullableStringAdapter.fromJson(reader)
                    isMessageIdSet = true
                }
                3 -> {
                    // Unboxing a null value will throw an NPE, so throw an exception here
                    errorCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode", "errorCode", reader)
                }
                4 -> {
                    errorText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorText", "errorText", reader)
                }
                5 -> {
                    actions = nullableActionsAdapter.fromJson(reader)
                    isActionsSet = true
                }
                6 -> {
                    playerMessage = nullableStringAdapter.fromJson(reader)
                    isPlayerMessageSet = true
                }
                7 -> {
                    // Unboxing a null value will throw an NPE, so throw an exception here
                    realMode = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("realMode", "realMode", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // Example: with both "sessionToken" and "username" present, bits 0 and 1 are cleared,
        // giving 0xfffffffc and the direct constructor; with only "username", the mask is
        // 0xfffffffd and bit 0 is still set, so the reflective path lets sessionTokenData take its
        // null default.
        if (mask0 == 0xfffffffc.toInt()) {
            val result = SessionTokenResponseMessage(
                sessionTokenData,
                userName
            )
            if(isMessageIdSet) {
                result.messageId = messageId
            }
            // A null local here means the key was absent, because a present null would already
            // have thrown, so the object keeps its existing errorCode.
            result.errorCode = errorCode ?: result.errorCode
            result.errorText = errorText ?: result.errorText
            if(isActionsSet){
                result.actions = actions
            }
            if(isPlayerMessageSet) {
                result.playerMessage = playerMessage
            }
            result.realMode = realMode ?: result.realMode
            return@run result
        }
        else {
            val localConstructor =
                this@SessionTokenResponseMessageJsonAdapter.constructorRef
                    ?: SessionTokenResponseMessage::class.java.getDeclaredConstructor(
                        SessionTokenData::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this@SessionTokenResponseMessageJsonAdapter.constructorRef = it }
            // Arguments follow the reflective signature: the two properties, the mask whose set
            // bits select defaults, and null for the marker parameter; the same post-construction
            // assignments as the direct path then run on the result.
            return@run localConstructor.newInstance(
                sessionTokenData,
                userName,
                mask0,
                null
            ).also {
                if(isMessageIdSet) {
                    it.messageId = messageId
                }
                it.errorCode = errorCode ?: it.errorCode
                it.errorText = errorText ?: it.errorText
                if(isActionsSet){
                    it.actions = actions
                }
                if(isPlayerMessageSet) {
                    it.playerMessage = playerMessage
                }
                it.realMode = realMode ?: it.realMode
            }
        }
    }

    /**
     * Throws on a null value instead of writing null; every property name is written in the same
     * order regardless of its value.
     */
    override fun toJson(writer: JsonWriter, value: SessionTokenResponseMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sessionToken")
        nullableSessionTokenDataAdapter.toJson(writer, value.sessionTokenData)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.userName)
        writer.name("messageId")
        nullableStringAdapter.toJson(writer, value.messageId)
        writer.name("errorCode")
        intAdapter.toJson(writer, value.errorCode)
        writer.name("errorText")
        stringAdapter.toJson(writer, value.errorText)
        writer.name("actions")
        nullableActionsAdapter.toJson(writer, value.actions)
        writer.name("playerMessage")
        nullableStringAdapter.toJson(writer, value.playerMessage)
        writer.name("realMode")
        intAdapter.toJson(writer, value.realMode)
        writer.endObject()
    }
}
