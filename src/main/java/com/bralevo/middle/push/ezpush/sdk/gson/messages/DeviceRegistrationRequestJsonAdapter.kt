/*
 * Moshi adapter that converts DeviceRegistrationRequest to and from a JSON object. fromJson reads
 * the object once, matches each key against options by index, and passes each value to one of four
 * shared child adapters. Required fields fail at once on a JSON null, but on a missing key only
 * after endObject. A bit mask records which defaulted parameters were present, and it decides
 * between the public constructor and a cached reflective defaults constructor.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceRegistrationRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceRegistrationRequest>() {
    /**
     * Key order must match the when branches in fromJson: selectName returns the key's position in
     * this list, or -1 for an unknown key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "platform", "pushToken",
            "applicationId", "language", "timeZone", "userIdentity")

    private val ezPushIdAdapter: JsonAdapter<EzPushRequest.EzPushId>
            = moshi.adapter(EzPushRequest.EzPushId::class.java, emptySet(), "id")

    /**
     * Shared by platform and timeZone; both are read as primitive ints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "platform")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "pushToken")

    /**
     * Shared by applicationId, language and userIdentity; a JSON null yields Kotlin null instead
     * of an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "applicationId")

    @Volatile
    private var constructorRef: Constructor<DeviceRegistrationRequest>? = null

    override fun fromJson(reader: JsonReader): DeviceRegistrationRequest {
        var id: EzPushRequest.EzPushId? = null
        var platform: kotlin.Int? = null
        var pushToken: kotlin.String? = null
        var applicationId: kotlin.String? = null
        var language: kotlin.String? = null
        // Placeholder only: when the timeZone key is absent, its mask bit stays set and the
        // constructor applies its own default instead.
        var timeZone: kotlin.Int = 0
        var userIdentity: kotlin.String? = null
        // All bits start set. Bit n is cleared when the key for constructor parameter n is read (4
        // language, 5 timeZone, 6 userIdentity).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = ezPushIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "_id", reader)
                1 -> platform = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("platform", "platform", reader)
                2 -> pushToken = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pushToken", "pushToken", reader)
                // applicationId has no default, so it gets no mask bit; if the key is absent it
                // stays null.
                3 -> applicationId = nullableStringAdapter.fromJson(reader)
                4 -> {
                    language = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    timeZone = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeZone",
                            "timeZone", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    userIdentity = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -113 is -1 with bits 0x10, 0x20 and 0x40 cleared. That means language, timeZone and
        // userIdentity were all present, so the plain constructor needs no defaults.
        if (mask0 == -113) {
            return DeviceRegistrationRequest(
                    id = id ?: throw Util.missingProperty("id", "_id", reader),
                    platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
                    pushToken = pushToken ?: throw Util.missingProperty("pushToken", "pushToken", reader),
                    applicationId = applicationId,
                    language = language,
                    timeZone = timeZone,
                    userIdentity = userIdentity)
        } else {
            // Example: JSON with language but no timeZone or userIdentity leaves mask0 at -17, so
            // this path runs. The extra Int and marker parameters match the synthetic constructor
            // Kotlin emits for default arguments.
            val localConstructor = this.constructorRef ?:  DeviceRegistrationRequest::class.java.getDeclaredConstructor(
                    EzPushRequest.EzPushId::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .apply { this@DeviceRegistrationRequestJsonAdapter.constructorRef = this }
            // Missing required keys still throw before the call. mask0 tells the constructor which
            // defaults to fill, and the trailing null fills the marker slot.
            return localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "_id", reader),
                    platform ?: throw Util.missingProperty("platform", "platform", reader),
                    pushToken ?: throw Util.missingProperty("pushToken", "pushToken", reader),
                    applicationId,
                    language,
                    timeZone,
                    userIdentity,
                    mask0,
                    null)
        }
    }

    /**
     * Writes all seven keys with the same names and order as options, so fromJson can read the
     * output back.
     */
    override fun toJson(writer: JsonWriter, request: DeviceRegistrationRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        ezPushIdAdapter.toJson(writer, request.id)
        writer.name("platform")
        intAdapter.toJson(writer, request.platform)
        writer.name("pushToken")
        stringAdapter.toJson(writer, request.pushToken)
        writer.name("applicationId")
        nullableStringAdapter.toJson(writer, request.applicationId)
        writer.name("language")
        nullableStringAdapter.toJson(writer, request.language)
        writer.name("timeZone")
        intAdapter.toJson(writer, request.timeZone)
        writer.name("userIdentity")
        nullableStringAdapter.toJson(writer, request.userIdentity)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DeviceRegistrationRequest)"
    }
}
