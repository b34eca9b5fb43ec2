package com.bralevo.utils

import java.util.Locale

object LanguageUtils {

    private const val CHINESE = "zh"

    /** The licensee's own default language, when the build sets one. */
    var languageForLicensee: String? = null

    fun isChineseLanguage(locale: Locale): Boolean = locale.language == CHINESE

    /** "zh-cn" for simplified Chinese, "zh-tw" for the traditional script (Taiwan, Hong Kong, Macao). */
    fun getChineseLanguageCode(locale: Locale): String {
        val traditional = locale.script == "Hant" || locale.country in listOf("TW", "HK", "MO")
        return if (traditional) "zh-tw" else "zh-cn"
    }

    fun getLanguageCodeForLocale(locale: Locale): String = locale.language
}
