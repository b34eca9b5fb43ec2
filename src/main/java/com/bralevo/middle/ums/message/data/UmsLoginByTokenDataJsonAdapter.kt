/*
 * Reads and writes the seven-property JSON object for UmsLoginByTokenData through Moshi. fromJson
 * matches each key against the options table by index and decodes it with one of three shared
 * adapters into a local nullable. It skips unknown keys, and once the object closes every property
 * must have been seen, or an exception is thrown. toJson writes all seven back under the same
 * names in a fixed order.
 */
package com.bralevo.middle.ums.message.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for moshi for message data object [UmsLoginByTokenData].
 *
 * @param moshi moshi factory object.
 */
class UmsLoginByTokenDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<UmsLoginByTokenData>() {

    /**
     * The position of each name here is the index selectName returns in fromJson, so cases 0 to 6
     * depend on this order. Inserting a name shifts every later case.
     */
    private val options = JsonReader.Options.of(
        "sessionToken",
        "sessionTokenExpirationTime",
        "previousLoginTime",
        "username",
        "playerCode",
        "currencyCode",
        "realMode"
    )

    /**
     * This one String adapter serves sessionToken, sessionTokenExpirationTime, previousLoginTime,
     * username and currencyCode.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sessionToken")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "playerCode")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "realMode")

    /**
     * Locals start as null, so after the loop null means the key never appeared. A key present
     * with a JSON null fails earlier, inside its own case. If a key appears twice, the later value
     * replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): UmsLoginByTokenData {
        var sessionToken: String? = null
        var sessionTokenExpirationTime: String? = null
        var previousLoginTime: String? = null
        var username: String? = null
        var playerCode: Long? = null
        var currencyCode: String? = null
        var realMode: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the position of the name in options, or -1 for any name not
            // listed.
            when (reader.selectName(options)) {
                0 -> {
                    sessionToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sessionToken",
                        "sessionToken",
                        reader
                    )
                }
                1 -> {
                    sessionTokenExpirationTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sessionTokenExpirationTime",
                        "sessionTokenExpirationTime",
                        reader
                    )
                }
                2 -> {
                    previousLoginTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "previousLoginTime",
                        "previousLoginTime",
                        reader
                    )
                }
                3 -> {
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "username",
                        "username",
                        reader
                    )
                }
                4 -> {
                    playerCode = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "playerCode",
                        "playerCode",
                        reader
                    )
                }
                5 -> {
                    currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "currencyCode",
                        "currencyCode",
                        reader
                    )
                }
                6 -> realMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "realMode",
                    "realMode",
                    reader
                )
                -1 -> {
                    // An unknown key such as "extra": {...} is dropped. skipName consumes the name
                    // and skipValue the whole value, nested content included, so the loop resumes
                    // at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The missing-property checks run in argument order, so for an empty object {} the error
        // names sessionToken, the first property missing.
        return UmsLoginByTokenData(
            sessionToken ?: throw Util.missingProperty(
                "sessionToken",
                "sessionToken",
                reader
            ),
            sessionTokenExpirationTime ?: throw Util.missingProperty(
                "sessionTokenExpirationTime",
                "sessionTokenExpirationTime",
                reader
            ),
            previousLoginTime ?: throw Util.missingProperty(
                "previousLoginTime",
                "previousLoginTime",
                reader
            ),
            username ?: throw Util.missingProperty(
                "username",
                "username",
                reader
            ),
            playerCode ?: throw Util.missingProperty(
                "playerCode",
                "playerCode",
                reader
            ),
            currencyCode ?: throw Util.missingProperty(
                "currencyCode",
                "currencyCode",
                reader
            ),
            realMode ?: throw Util.missingProperty(
                "realMode",
                "realMode",
                reader
            )
        )
    }

    /**
     * Null data is refused with a NullPointerException, whose message points callers to nullSafe()
     * for nullable values.
     */
    override fun toJson(writer: JsonWriter, data: UmsLoginByTokenData?) {
        if (data == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven properties are written every time, in the same order as options and under the
        // names fromJson expects.
        writer.beginObject()
        writer.name("sessionToken")
        stringAdapter.toJson(writer, data.sessionToken)

        writer.name("sessionTokenExpirationTime")
        stringAdapter.toJson(writer, data.sessionTokenExpirationTime)

        writer.name("previousLoginTime")
        stringAdapter.toJson(writer, data.previousLoginTime)

        writer.name("username")
        stringAdapter.toJson(writer, data.username)

        writer.name("playerCode")
        longAdapter.toJson(writer, data.playerCode)

        writer.name("currencyCode")
        stringAdapter.toJson(writer, data.currencyCode)

        writer.name("realMode")
        booleanAdapter.toJson(writer, data.realMode)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UmsLoginByTokenData)"
}
