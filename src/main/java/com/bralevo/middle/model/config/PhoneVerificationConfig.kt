/*
 * Settings for the phone verification popup: whether the resend button is on and its timer in
 * seconds, whether the phone number is displayed and secured, and how many leading and trailing
 * digits are shown.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneVerificationConfig(
    @Json(name = "resend_button_enabled") val resendButtonEnabled: Boolean = false,
    @Json(name = "resend_button_timer_sec") val resendButtonTimerSec: Int = 0,
    @Json(name = "display_phone_number_on_popup") val displayPhoneNumberOnPopup: Boolean = false,
    @Json(name = "secure_phone_numbers") val securePhoneNumbers: Boolean = false,
    @Json(name = "displayed_digits_from_beginning_of_number") val displayedDigitsFromBeginningOfNumber: Int = 0,
    @Json(name = "displayed_digits_from_end_of_number") val displayedDigitsFromEndOfNumber: Int = 0,
)
