/*
 * Groups the view, navigator and presenter interfaces for the language selector; each extends its
 * header counterpart and adds one method.
 */
package com.bralevo.unified.language

import com.bralevo.middle.language.Language
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.ui.IView

class LanguageSelectorContract {

    interface View : IView {
        fun showLanguages(languages: List<Language>)
    }

    interface Navigator : HeaderContract.Navigator {
        fun startSplashScreen()
    }

    interface Presenter : HeaderContract.Presenter {
        fun selectLanguageClicked(language: Language)
    }
}
