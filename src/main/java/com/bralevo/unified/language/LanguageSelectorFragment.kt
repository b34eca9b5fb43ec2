/*
 * Lists the supported languages in a RecyclerView, backed by an adapter that tracks the current
 * selection. When a row is tapped, the adapter calls onLanguageSelected, which shows the header
 * title in that language. Pressing OK applies the selected language as the app locale on Android
 * 13 and later, then passes it to the presenter. The presenter stores the choice and navigates on.
 * The adapter's selection is saved to and restored from the instance state bundle.
 */
package com.bralevo.unified.language

import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.language.Language
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewType
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle

class LanguageSelectorFragment : HeaderFragment<LanguageSelectorContract.Presenter, LanguageSelectorContract.Navigator>(),
    LanguageSelectorContract.View, LanguagesAdapter.LanguageSelectedListener {

    private lateinit var languagesAdapter: LanguagesAdapter

    override fun createPresenter(savedInstanceState: Bundle?): LanguageSelectorPresenter {
        return LanguageSelectorPresenter(this, navigator, middle)
    }

    override val configType: String
        get() = "screen_language:language_selector"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is created in onCreate rather than in onCreateView, so it and its selection
        // outlive view recreation; its style comes from the same screen key as configType.
        languagesAdapter = LanguagesAdapter(
            middle.repository.commonStyles.requireConfigStyle("screen_language:language_selector")
                .getStyleByKey("language_item_:language_item")
        , this)

        // The restored selection is applied before any view exists, and onSaveInstanceState writes
        // it back out.
        savedInstanceState?.let {
            languagesAdapter.restoreState(it)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        languagesAdapter.saveState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        return inflater.inflate(R.layout.fragment_language_selector, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.applyBasicStyle(pageConfig)
        headerView.addMode(HeaderViewType.TITLE)
        (requireViewById(R.id.recyclerView) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@LanguageSelectorFragment.context)
            adapter = languagesAdapter
        }

        (requireViewById(R.id.ok_btn) as Button).apply {
            // The system locale is set first and the presenter is told second, so on API 33 and
            // above the application locale is updated before the presenter stores the choice and
            // navigates; on older versions only the presenter records it.
            setOnClickListener{
                // Per-app language is applied through the system on Android 13+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // isoCode is parsed as a comma-separated list of BCP 47 tags, so a value such
                    // as "pt-BR" yields a single Brazilian Portuguese locale.
                    val newLocale = LocaleList.forLanguageTags(languagesAdapter.selectedLanguage.isoCode)
                    val localeManager = this@LanguageSelectorFragment.context!!
                        .getSystemService(Context.LOCALE_SERVICE) as LocaleManager
                    localeManager.applicationLocales = newLocale
                }

                presenter?.selectLanguageClicked(languagesAdapter.selectedLanguage)
            }
            applyButtonStyle(pageConfig.getStyleByKey("button:ok_button"), true)

        }

    }

    /**
     * Called by the adapter: the header title is shown in the language just tapped, not in the
     * current app language.
     */
    override fun onLanguageSelected(languageIso: String) {
        headerView.title = I18N.get().getChooseLanguageTitle(languageIso)
    }

    override fun showLanguages(languages: List<Language>) {
        languagesAdapter.setLanguages(languages)
    }

    /**
     * The header's user-state control is turned off on this screen.
     */
    override fun setupUserStateControl() {
        headerView.isUserStateControlEnabled = false
    }

    class Builder : HeaderFragment.Builder<LanguageSelectorFragment>() {
        override fun createFragment(): LanguageSelectorFragment {
            return LanguageSelectorFragment()
        }
    }

    companion object {
        fun newInstance(): LanguageSelectorFragment {
            return Builder().build()
        }
    }
}
