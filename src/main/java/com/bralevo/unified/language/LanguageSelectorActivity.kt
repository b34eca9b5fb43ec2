/*
 * Hosts the language selector fragment and acts as its navigator. It shows the selector only while
 * the middle layer reports that no language has been chosen. When a choice is made,
 * startSplashScreen opens the splash screen, passing along any configJson extra, and closes this
 * screen. The same check also supplies ignoreMiddleLayerInitError.
 */
package com.bralevo.unified.language

import android.content.Intent
import android.os.Bundle
import com.bralevo.unified.BaseStyleActivity
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.splashscreen.SplashScreenActivity

class LanguageSelectorActivity : BaseStyleActivity(), LanguageSelectorContract.Navigator {
    override fun startSplashScreen() {
        val intent = Intent(this, SplashScreenActivity::class.java)

        val extras = this.intent.extras
        // Only the configJson extra is forwarded; calling finish() after startActivity removes
        // this screen from the back stack.
        if (extras != null && extras.containsKey("configJson")) {
            intent.putExtra("configJson", extras.getString("configJson"))
        }
        startActivity(intent)
        finish()
    }

    override fun showSearch(query: String?) {

    }

    override fun closeCurrentScreen() {
    }

    override fun enqueueClosingCurrentScreen() {
    }

    override fun goToMainScreen() {
    }

    override fun goToWelcomeScreen(sportCode: String?, tournamentId: String?) {
    }

    override fun showDeposit() {
    }

    override fun showMenu() {
    }

    override fun showMyAccountFromHeader() {
    }

    override fun showRegistration(gameInfo: GameInfo?, isSocial: Boolean) {
    }

    override fun showSuccessfulRegistrationMessage() {
    }

    override val ignoreMiddleLayerInitError: Boolean
        get() = isLanguageSelected()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If a language was already chosen, this screen is skipped entirely, before any layout is
        // set.
        if (isLanguageSelected()) {
            finish()
            return
        }
        setContentView(R.layout.activity_language_selector)

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentsContainer, LanguageSelectorFragment.newInstance(), null)
                .commit()
        }
    }

    private fun isLanguageSelected(): Boolean {
        return (application as LobbyApplication).middleLayer.languageManager.languageSelected()

    }

}
