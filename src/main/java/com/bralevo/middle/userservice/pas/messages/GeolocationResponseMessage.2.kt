package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * Only the two constructor parameters are passed at construction. messageId, errorCode and the
 * other Message fields are assigned by the adapter afterwards.
 */
@JsonClass(generateAdapter = true)
class GeolocationResponseMessage(
    var sessionValidationDataWrapper: SessionValidationDataWrapper? = null,
    var userErrors: UserErrors? = null
) : Message() {
    class SessionValidationDataWrapper(
        var type: String,
        var name: String?,
        var sessionValidationData: SessionValidationData?
    )

    @JsonClass(generateAdapter = true)
    class SessionValidationData(
        var geolocationProvider: String? = null,
        var nextCheckIn: Long? = null,
        var transactionId: String? = null,
        var license: String? = null,
        var properties: List<Property>? = null
    )

    @JsonClass(generateAdapter = true)
    class Property(var key: String, var value: String) {
        /**
         * Gives "key:value", for example "a:b".
         */
        override fun toString(): String {
            return "$key:$value"
        }
    }

    @JsonClass(generateAdapter = true)
    class UserErrors(var level: Int, var codeName: String, var localizedMessage: String?)
}

/**
 * Returns the first match only. Returns null when no key matches or the list is empty.
 */
fun List<GeolocationResponseMessage.Property>.getPropertyByKey(key: String): GeolocationResponseMessage.Property? {
    for (element in this) if (element.key == key) return element
    return null
}

fun GeolocationResponseMessage.Property.getValueSessionCode(): String {
    // value must be the text of a JSON object, otherwise JSONObject throws JSONException.
    // optString gives "" when the key is absent.
    val jsonObject = JSONObject(value)
    return jsonObject.optString(SESSION_CODE)
}

fun GeolocationResponseMessage.Property.getValueTransactionId(): String {
    // This has the same rules as getValueSessionCode: JSON object text is required, and a missing
    // key gives "".
    val jsonObject = JSONObject(value)
    return jsonObject.optString(TRANSACTION_ID)
}

const val TRANSACTION_ID = "transactionId"
const val SESSION_CODE = "sessionCode"
const val CLIENT_ID = "clientId"
const val CUSTOM_DATA = "customData"
const val PROVIDER_GEOCOMPLY = "geocomply"
const val PROVIDER_XPOINT = "xpoint"
