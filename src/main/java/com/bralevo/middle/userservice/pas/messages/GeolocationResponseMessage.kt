/*
 * Models a geolocation session validation response as a wrapper list of per-provider validation
 * entries plus user errors, with lookups that return the first entry for a given provider.
 * Extension helpers find a property by key and parse a property's value as a JSON object to read
 * one string field.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
class GeolocationResponseMessage(
    @Json(name = "sessionValidationData")
    val sessionValidationDataWrapper: SessionValidationDataWrapper? = null,
    @Json(name = "userErrors")
    val userErrors: UserErrors? = null
) : PassResponseMessage() {

    /**
     * Recomputed on every access, this returns the first entry whose provider is exactly
     * "geocomply". It returns null when the wrapper, its list or any match is absent.
     */
    val geoComplyData: SessionValidationData? get() {
        val dataList = sessionValidationDataWrapper?.sessionValidationDataList ?: return null

        for (data in dataList) {
            if (data.geolocationProvider == "geocomply") {
                return data
            }
        }

        return null
    }

    /**
     * Uses the same first-match scan as geoComplyData, keyed on "xpoint".
     */
    val xpointData: SessionValidationData? get() {
        val dataList = sessionValidationDataWrapper?.sessionValidationDataList ?: return null

        for (data in dataList) {
            if (data.geolocationProvider == "xpoint") {
                return data
            }
        }

        return null
    }

    @JsonClass(generateAdapter = true)
    data class SessionValidationDataWrapper(
        @Json(name = "SessionValidationByGeolocationData")
        val sessionValidationDataList: List<SessionValidationData>? = null
    )

    @JsonClass(generateAdapter = true)
    data class SessionValidationData(
        @Json(name = "geolocationProvider")
        val geolocationProvider: String? = null,

        @Json(name = "nextCheckIn")
        val nextCheckIn: Long? = null,

        @Json(name = "transactionId")
        val transactionId: String? = null,

        @Json(name = "license")
        val license: String? = null,

        @Json(name = "properties")
        val properties: List<Property>? = null
    )

    @JsonClass(generateAdapter = true)
    data class Property(
        @Json(name = "key")
        val key: String,
        @Json(name = "value")
        val value: String
    ) {
        override fun toString(): String {
            return "$key:$value"
        }
    }

    @JsonClass(generateAdapter = true)
    data class UserError(
        @Json(name = "templateId")
        val templateId: String,

        @Json(name = "message")
        val message: String
    )

    /**
     * Both the "userError" and "UserError" spellings are accepted. The list property prefers the
     * first whenever it is non-null, even if it is empty, and otherwise falls back to the second
     * or to an empty list.
     */
    @JsonClass(generateAdapter = true)
    data class UserErrors(
        @Json(name = "userError")
        val _userErrors1: List<UserError>? = null,
        @Json(name = "UserError")
        val _userErrors2: List<UserError>? = null
    ) {
        val list: List<UserError> get() = _userErrors1 ?: _userErrors2 ?: emptyList()
    }
}

/**
 * A linear scan that returns the first property with an exact, case-sensitive key match, or null
 * for an empty list.
 */
fun List<GeolocationResponseMessage.Property>.getPropertyByKey(key: String): GeolocationResponseMessage.Property? {
    for (element in this) if (element.key == key) return element
    return null
}

fun GeolocationResponseMessage.Property.getValueSessionCode(): String {
    // JSONObject throws JSONException when value is not a JSON object, and optString returns an
    // empty string when the key is missing.
    val jsonObject = JSONObject(value)
    return jsonObject.optString(SESSION_CODE)
}

fun GeolocationResponseMessage.Property.getValueTransactionId(): String {
    return JSONObject(value).optString(TRANSACTION_ID)
}

/**
 * These are the key names read by the property parsers above, and provider names equal to the
 * literals used in the lookups.
 */
const val TRANSACTION_ID = "transactionId"
const val SESSION_CODE = "sessionCode"
const val CLIENT_ID = "clientId"
const val CUSTOM_DATA = "customData"
const val PROVIDER_GEOCOMPLY = "geocomply"
const val PROVIDER_XPOINT = "xpoint"
