/*
 * Stores the lobby's country code and the promotion screen cache as strings in one
 * SharedPreferences, writing with apply() so that calls return before the disk write. The enum is
 * kept by its name and the ordered keys as JSON array text. Each getter converts the text back,
 * and gives an empty value or null when nothing is stored.
 */
package com.bralevo.middle.data

import android.content.SharedPreferences
import com.bralevo.middle.features.promotionsscreentype.PromotionsScreenType
import com.bralevo.middle.promotions.SharedPreferencesPromotionCache
import org.json.JSONArray

/**
 * Values of the lobby kept across launches in the app's default SharedPreferences.
 */
class SharedPreferencesDataSource(private val prefs: SharedPreferences) : SharedPreferencesPromotionCache {

    /**
     * An absent key reads as an empty string, never null.
     */
    var currentCountryCode: String
        get() = prefs.getString(KEY_COUNTRY_CODE, "").orEmpty()
        set(value) = prefs.edit().putString(KEY_COUNTRY_CODE, value).apply()

    override fun cachePromotionsScreenType(promotionsScreenType: PromotionsScreenType?) {
        prefs.edit().putString(KEY_PROMOTIONS_SCREEN_TYPE, promotionsScreenType?.name).apply()
    }

    /**
     * A stored name that matches no current entry gives null; caching null stores a null string,
     * which also reads back as null.
     */
    override fun requirePromotionsScreenType(): PromotionsScreenType? =
        prefs.getString(KEY_PROMOTIONS_SCREEN_TYPE, null)?.let { name ->
            PromotionsScreenType.entries.find { it.name == name }
        }

    /** The keys keep their order, so they are stored as a JSON array. */
    override fun cacheOrderedContentKeys(keys: Set<String>) {
        prefs.edit().putString(KEY_ORDERED_CONTENT_KEYS, JSONArray(keys.toList()).toString()).apply()
    }

    override fun requireOrderedContentKeys(): Set<String> {
        // With nothing stored this gives an empty set; stored text that is not a JSON array makes
        // JSONArray throw.
        val array = JSONArray(prefs.getString(KEY_ORDERED_CONTENT_KEYS, null) ?: return emptySet())
        // The LinkedHashSet keeps the stored order, so ["b","a"] reads back as b, then a.
        return (0 until array.length()).mapTo(LinkedHashSet()) { array.getString(it) }
    }

    private companion object {
        const val KEY_COUNTRY_CODE = "currentCountryCode"
        const val KEY_PROMOTIONS_SCREEN_TYPE = "promotionsScreenType"
        const val KEY_ORDERED_CONTENT_KEYS = "promotionsOrderedContentKeys"
    }
}
