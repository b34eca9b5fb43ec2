package com.bralevo.middle.language

/**
 * The language manager of the casino lobby, with the user's own choice from the language selector.
 */
interface CasinoLanguageManager : LanguageManager {
    val supportedLanguages: List<Language>

    fun selectLanguage(language: Language)

    fun languageSelected(): Boolean

    fun hasRepository(): Boolean
}
