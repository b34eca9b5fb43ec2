package com.bralevo.unified.commons.localization

import org.json.JSONException
import org.json.JSONObject

/**
 * The lobby's translations: flat JSON objects of key to text, one shared file and one licensee
 * (brand) file for the current language and for the default language.
 *
 * A key is looked up in the current language's licensee file, then its shared file, then the
 * default language's licensee and shared files. A key found nowhere is returned as it is, so a
 * text that is already translated passes through unchanged.
 */
class I18N private constructor() {

    var currentLocale: String = ""
        private set

    var isInitialized: Boolean = false
        private set

    private var localizedShared: Map<String, String> = emptyMap()
    private var defaultShared: Map<String, String> = emptyMap()
    private var localizedLicensee: Map<String, String> = emptyMap()
    private var defaultLicensee: Map<String, String> = emptyMap()

    fun setFiles(locale: String, localizedJson: String, defaultJson: String) {
        localizedShared = parse(localizedJson)
        defaultShared = parse(defaultJson)
        currentLocale = locale
        isInitialized = true
    }

    fun setLicenseeFiles(localizedJson: String, defaultJson: String) {
        localizedLicensee = parse(localizedJson)
        defaultLicensee = parse(defaultJson)
    }

    /** The translation of [key] with its placeholders replaced, or null when no file has it. */
    fun getValueOrNull(key: String): String? {
        val value = localizedLicensee[key] ?: localizedShared[key] ?: defaultLicensee[key] ?: defaultShared[key]
        return value?.let { replacePlaceholders(it) }
    }

    fun getLanguageTitle(isoCode: String): String = get("LANGUAGE_${isoCode.uppercase()}")

    /** The "choose language" prompt written in the language [isoCode]. */
    fun getChooseLanguageTitle(isoCode: String): String = get("CHOOSE_LANGUAGE_${isoCode.uppercase()}")

    fun getGameType(gameType: String): String = get("GAME_TYPE_${gameType.uppercase()}")

    companion object {

        @Volatile
        private var instance: I18N? = null

        private val placeholders = LinkedHashMap<String, () -> String>()

        fun get(): I18N = instance ?: synchronized(this) { instance ?: I18N().also { instance = it } }

        /** The translation of [key], or [key] itself when there is none; "" for null. */
        operator fun get(key: String?): String = key?.let { get().getValueOrNull(it) ?: it }.orEmpty()

        /** The translation of [key] (or [key] itself) used as a format string for [args]. */
        fun getFormatted(key: String, vararg args: Any?): String = String.format(get(key), *args)

        /** Every [placeholder] in a translation is replaced by what [value] gives at lookup time. */
        fun setLambdaForReplacePlaceholder(placeholder: String, value: () -> String) {
            placeholders[placeholder] = value
        }

        private fun replacePlaceholders(text: String): String =
            placeholders.entries.fold(text) { result, (placeholder, value) ->
                if (result.contains(placeholder)) result.replace(placeholder, value()) else result
            }

        /** A blank or malformed file gives no entries. */
        private fun parse(json: String): Map<String, String> {
            if (json.isBlank()) return emptyMap()
            return try {
                val root = JSONObject(json)
                root.keys().asSequence().associateWith { root.optString(it) }
            } catch (e: JSONException) {
                emptyMap()
            }
        }
    }
}
