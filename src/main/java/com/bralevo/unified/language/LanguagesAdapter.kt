/*
 * Holds the language list and the selected language. The selection lives only here, survives
 * recreation through saveState and restoreState, and every change rebinds all rows.
 */
package com.bralevo.unified.language

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.language.Language
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.localization.I18N

/**
 * The language list: one [LanguageItemView] a language, one of them selected (at first the
 * language the lobby is shown in). A tap selects the language and tells [listener].
 */
class LanguagesAdapter(
    private val style: Style?,
    private val listener: LanguageSelectedListener
) : RecyclerView.Adapter<LanguagesAdapter.ViewHolder>() {

    interface LanguageSelectedListener {
        fun onLanguageSelected(languageIso: String)
    }

    class ViewHolder(val view: LanguageItemView) : RecyclerView.ViewHolder(view)

    private var languages: List<Language> = emptyList()

    /**
     * Starts as the lobby's current locale, so that row shows as selected before any tap.
     */
    var selectedLanguage: Language = Language(I18N.get().currentLocale)
        private set

    fun setLanguages(languages: List<Language>) {
        this.languages = languages
        // Replacing the list keeps the selection, even if the new list lacks it.
        notifyDataSetChanged()
    }

    fun saveState(outState: Bundle) {
        outState.putString(KEY_SELECTED_LANGUAGE, selectedLanguage.isoCode)
    }

    fun restoreState(savedState: Bundle) {
        // A missing key keeps the current selection.
        savedState.getString(KEY_SELECTED_LANGUAGE)?.let { selectedLanguage = Language(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LanguageItemView.newInstance(parent.context, parent, style))

    override fun getItemCount(): Int = languages.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val language = languages[position]
        // Compared by iso code ignoring case, so the selection need not be an entry of the list; a
        // restored "EN" marks "en".
        holder.view.update(language, language.isoCode.equals(selectedLanguage.isoCode, true))
        holder.view.setOnClickListener {
            selectedLanguage = language
            // Rebinds every row, because the previously selected row must lose its mark.
            notifyDataSetChanged()
            listener.onLanguageSelected(language.isoCode)
        }
    }

    companion object {
        private const val KEY_SELECTED_LANGUAGE = "selected_language"
    }
}
