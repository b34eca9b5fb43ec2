/*
 * Connects the language selector view to the middle layer's language manager. On each resume it
 * sends the supported languages to the view. When a language is confirmed, it saves that choice,
 * flags the middle layer as uninitialized and asks the navigator to start the splash screen.
 */
package com.bralevo.unified.language

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.language.Language
import com.bralevo.unified.header.HeaderPresenter

class LanguageSelectorPresenter(view: LanguageSelectorContract.View, navigator: LanguageSelectorContract.Navigator, private val middleLayer: MiddleLayer) : HeaderPresenter<LanguageSelectorContract.View, LanguageSelectorContract.Navigator>(view, navigator), LanguageSelectorContract.Presenter {

    override fun selectLanguageClicked(language: Language) {
        middleLayer.languageManager.selectLanguage(language)
        // The flag is cleared after the choice is saved, marking the middle layer as needing
        // initialization again before the splash screen starts.
        middleLayer.isInitialized = false
        navigator?.startSplashScreen()
    }

    override fun onResume() {
        // The list is sent again on every resume; view!! throws if the view has been detached.
        view!!.showLanguages(middleLayer.languageManager.supportedLanguages)
    }

    override fun onSearchQueryEntered(query: String?) {
    }

    override fun onMenuButtonClicked() {
    }

    override fun headerClicked() {
    }

    override fun loginButtonClicked() {
    }

    override fun joinNowButtonClicked() {
    }

    override fun depositButtonClicked() {
    }

    override fun myAccountButtonClicked() {
    }

    override fun backButtonClicked() {
    }
}
