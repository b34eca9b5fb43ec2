package com.bralevo.middle.language

import android.content.Context
import com.bralevo.middle.data.Repository
import com.bralevo.middle.settings.Settings

/**
 * The language is the one the user picked in the language selector while it is still supported,
 * else the one the licensee settings give for the device locale, else the configured default.
 * The repository is set once MiddleLayer has built it.
 */
class LanguageManagerIml(private val settings: Settings) : CasinoLanguageManager {

    private var repository: Repository? = null

    fun setRepository(repository: Repository) {
        this.repository = repository
    }

    override fun hasRepository(): Boolean = repository != null

    private val languageConfig
        get() = requireNotNull(repository).configs.licenseeSettings.language

    override val supportedLanguages: List<Language>
        get() = languageConfig.supportedLanguages.map { Language(it) }

    override val defaultLanguage: Language
        get() = Language(
            languageConfig.defaultLanguage
                ?: languageConfig.supportedLanguages.firstOrNull()
                ?: DEFAULT_ISO_CODE
        )

    override fun getLocalizedLanguage(context: Context): Language {
        selectedIsoCode()?.let { return Language(it) }
        val forLocale = requireNotNull(repository).configs.licenseeSettings.getLanguageForLocale(context)
        return if (forLocale.isNullOrEmpty()) defaultLanguage else Language(forLocale)
    }

    override fun selectLanguage(language: Language) {
        settings.setCustomValue(SELECTED_LANGUAGE_KEY, language.isoCode)
    }

    override fun languageSelected(): Boolean = selectedIsoCode() != null

    override fun init() {
        // A choice the licensee no longer supports is forgotten, so the locale decides again.
        val selected = settings.getCustomString(SELECTED_LANGUAGE_KEY) ?: return
        if (!isSupported(selected)) settings.removeValue(SELECTED_LANGUAGE_KEY)
    }

    private fun selectedIsoCode(): String? =
        settings.getCustomString(SELECTED_LANGUAGE_KEY)?.takeIf { it.isNotEmpty() && (repository == null || isSupported(it)) }

    private fun isSupported(isoCode: String): Boolean =
        languageConfig.supportedLanguages.any { it.equals(isoCode, true) }

    companion object {
        const val SELECTED_LANGUAGE_KEY = "selected_language"
        const val DEFAULT_ISO_CODE = "en"
    }
}
