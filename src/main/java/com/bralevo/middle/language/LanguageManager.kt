package com.bralevo.middle.language

import android.content.Context

/**
 * Resolves the lobby language from the licensee language config.
 */
interface LanguageManager {
    val defaultLanguage: Language

    fun getLocalizedLanguage(context: Context): Language

    /** Called once the casino config is loaded. */
    fun init()
}
