/*
 * Converts PhoneVerificationConfig, six boolean and int settings for the resend button, its timer
 * and how much of a phone number is shown, to and from JSON with Moshi. fromJson reads each known
 * key into a local and clears that key's bit in a mask. With all six present it calls the
 * constructor directly; otherwise it calls the reflected default-argument constructor so the class
 * defaults fill the rest. toJson always writes all six keys in the options order.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PhoneVerificationConfigJsonAdapter(moshi: Moshi
        ) : JsonAdapter<PhoneVerificationConfig>() {
    /**
     * Positions here are the selectName indexes handled in fromJson, and positions 0 to 5 also
     * give mask bits 0 to 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resend_button_enabled",
            "resend_button_timer_sec",
            "display_phone_number_on_popup","secure_phone_numbers",
            "displayed_digits_from_beginning_of_number",
            "displayed_digits_from_end_of_number")

    /**
     * Both adapters are shared by every key of their type; a present key holding JSON null is
     * rejected, by the adapter or by the null checks below, and never becomes a default.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "resendButtonEnabled")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "resendButtonTimerSec")

    @Volatile
    private var constructorRef: Constructor<PhoneVerificationConfig>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PhoneVerificationConfig").append(')') }

    override fun fromJson(reader: JsonReader): PhoneVerificationConfig {
        // Locals start at false or 0 only as placeholders; for any unread key its mask bit stays
        // set, and the synthetic constructor uses the declared default instead of this value.
        var resendButtonEnabled: Boolean? = false
        var resendButtonTimerSec: Int? = 0
        var displayPhoneNumberOnPopup: Boolean? = false
        var securePhoneNumbers: Boolean? = false
        var displayedDigitsFromBeginningOfNumber: Int? = 0
        var displayedDigitsFromEndOfNumber: Int? = 0
        // Bit n of mask0 tracks option n; -1 means no key has been read yet.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    resendButtonEnabled = this.booleanAdapter.fromJson(reader)
                    if (resendButtonEnabled == null) {
                        throw Util.unexpectedNull("resendButtonEnabled",
                            "resend_button_enabled", reader)
                    }

                    // Clearing bit 0 marks resendButtonEnabled as supplied; each later branch
                    // clears the next bit, ending at 0xffffffdf for bit 5.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    resendButtonTimerSec = this.intAdapter.fromJson(reader)
                    if (resendButtonTimerSec == null) {
                        throw Util.unexpectedNull("resendButtonTimerSec",
                            "resend_button_timer_sec", reader)
                    }

                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    displayPhoneNumberOnPopup = this.booleanAdapter.fromJson(reader)
                    if (displayPhoneNumberOnPopup == null) {
                        throw Util.unexpectedNull("displayPhoneNumberOnPopup",
                            "display_phone_number_on_popup", reader)
                    }

                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    securePhoneNumbers = this.booleanAdapter.fromJson(reader)
                    if (securePhoneNumbers == null) {
                        throw Util.unexpectedNull("securePhoneNumbers",
                            "secure_phone_numbers", reader)
                    }

                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    displayedDigitsFromBeginningOfNumber = this.intAdapter.fromJson(reader)
                    if (displayedDigitsFromBeginningOfNumber == null) {
                        throw Util.unexpectedNull(
                            "displayedDigitsFromBeginningOfNumber",
                            "displayed_digits_from_beginning_of_number", reader)
                    }

                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    displayedDigitsFromEndOfNumber = this.intAdapter.fromJson(reader)
                    if (displayedDigitsFromEndOfNumber == null) {
                        throw Util.unexpectedNull(
                            "displayedDigitsFromEndOfNumber",
                            "displayed_digits_from_end_of_number", reader)
                    }

                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
              }
            }
            reader.endObject()
            // All six keys read clears exactly bits 0 to 5, giving 0xffffffc0. Example: input with
            // only resend_button_enabled and secure_phone_numbers clears bits 0 and 3, giving
            // 0xfffffff6, so the reflective path runs and the other four take defaults.
            if (mask0 == 0xffffffc0.toInt()) {
                return PhoneVerificationConfig(
                    resendButtonEnabled = resendButtonEnabled!!,
                    resendButtonTimerSec = resendButtonTimerSec!!,
                    displayPhoneNumberOnPopup = displayPhoneNumberOnPopup!!,
                    securePhoneNumbers = securePhoneNumbers!!,
                    displayedDigitsFromBeginningOfNumber =
                      displayedDigitsFromBeginningOfNumber!!,
                    displayedDigitsFromEndOfNumber = displayedDigitsFromEndOfNumber!!
                )
            }
            // Parameter types follow the six fields in declaration order, then the int mask and
            // the marker type; the constructor found is cached in the volatile field so later
            // calls skip the lookup.
            val localConstructor: Constructor<PhoneVerificationConfig>? =
                    this.constructorRef ?: PhoneVerificationConfig::class.java.getDeclaredConstructor(
                            Boolean::class.java, Int::class.javaPrimitiveType,
                            Boolean::class.java, Boolean::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // Arguments must keep the same order as the parameter types above; the final null
            // fills the marker parameter.
            return localConstructor!!.newInstance(
                    resendButtonEnabled,
                    resendButtonTimerSec,
                    displayPhoneNumberOnPopup,
                    securePhoneNumbers,
                    displayedDigitsFromBeginningOfNumber,
                    displayedDigitsFromEndOfNumber,
        mask0,
        null
    )
}

/**
 * Null configs are rejected, so wrap the adapter in nullSafe() to allow them; the fields are
 * primitives, so every key always gets a value.
 */
override fun toJson(writer: JsonWriter, value_: PhoneVerificationConfig?) {
if (value_ == null) {
throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resend_button_enabled")
        this.booleanAdapter.toJson(writer, value_.resendButtonEnabled)
        writer.name("resend_button_timer_sec")
        this.intAdapter.toJson(writer, value_.resendButtonTimerSec)
        writer.name("display_phone_number_on_popup")
        this.booleanAdapter.toJson(writer, value_.displayPhoneNumberOnPopup)
        writer.name("secure_phone_numbers")
        this.booleanAdapter.toJson(writer, value_.securePhoneNumbers)
        writer.name("displayed_digits_from_beginning_of_number")
        this.intAdapter.toJson(writer, value_.displayedDigitsFromBeginningOfNumber)
        writer.name("displayed_digits_from_end_of_number")
        this.intAdapter.toJson(writer, value_.displayedDigitsFromEndOfNumber)
        writer.endObject()
    }
}
