/*
 * Decides whether a segmentation admits the current user, based on the user's ids, login state,
 * country, language and tags. Segmentation holds a type string and its list of item settings.
 * isValid switches on the type, and for each known type it searches the settings for the first one
 * whose condition holds for the given context.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.bralevo.unified.commons.model.UserInfo
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = true)
data class Segmentation(val segmentationType: String,
                        val segmentationItemSettings: List<SegmentationItemSetting>) {
    /**
     * These equal the type strings that isValid matches as literals.
     */
    companion object {
        const val TYPE_TEMPLATE = "URLTemplate"
        const val TYPE_TAG = "playerTag"
        const val TYPE_COUNTRY = "country"
        const val TYPE_LANGUAGE = "language"
        const val TYPE_OS = "os"
    }
}

// Valid when at least one item setting matches; unknown segmentation types are always valid.
fun Segmentation.isValid(
        ids: List<String>,
        isUserLoggedIn: Boolean,
        countryCode: String,
        language: String,
        userInfo: UserInfo
): Boolean = when (segmentationType) {
    "playerTag" -> {
        // Logged-out users pass tag checks without any look at the settings.
        if (!isUserLoggedIn) {
            true
        } else {
            // find stops at the first matching setting. An unknown condition type counts as a
            // match, and an empty list gives false.
            segmentationItemSettings.find {
                when (it.conditionType) {
                    "is" -> userInfo.getTagValue(it.conditionName) == it.conditionValue
                    "isNot" -> !(userInfo.getTagValue(it.conditionName) == it.conditionValue)
                    "exist" -> userInfo.hasTag(it.conditionName)
                    "notExist" -> !userInfo.hasTag(it.conditionName)
                    else -> true
                }
            } != null
        }
    }
    "os" -> {
        // Only the configured value is tested: "is" holds when it is "android", and "isNot" holds
        // when it is anything else, including null.
        segmentationItemSettings.find {
            when (it.conditionType) {
                "is" -> (it.conditionValue == "android")
                "isNot" -> !(it.conditionValue == "android")
                else -> true
            }
        } != null
    }
    "country" -> {
        // Compares conditionValue with countryCode exactly, so case matters.
        segmentationItemSettings.find {
            when (it.conditionType) {
                "is" -> (it.conditionValue == countryCode)
                "isNot" -> !(it.conditionValue == countryCode)
                else -> true
            }
        } != null
    }
    "language" -> {
        // Only the language subtags are compared; for example, a configured "en-GB" and a language
        // of "EN" both give "en" and match "is".
        segmentationItemSettings.find {
            when (it.conditionType) {
                "is" -> (Locale.forLanguageTag(it.conditionValue).language == Locale(language).language)
                "isNot" -> !(Locale.forLanguageTag(it.conditionValue).language == Locale(language).language)
                else -> true
            }
        } != null
    }
    "URLTemplate" -> {
        if (!isUserLoggedIn) {
            true
        } else {
            // Unlike the other types, an unknown condition type counts as no match here, and an id
            // must equal conditionValue exactly.
            segmentationItemSettings.find {
                when (it.conditionType) {
                    "is" -> ids.contains(it.conditionValue)
                    "isNot" -> !ids.contains(it.conditionValue)
                    else -> false
                }
            } != null
        }
    }
    else -> true
}
