package com.bralevo.unified.splashscreen.certification_screen

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.splashscreen.SplashScreenActivity
import com.bralevo.unified.splashscreen.configschooser.getPrivatePreferences

/**
 * Certification builds only (R.bool.showCertificationActivity or "showCertificationScreenFromCI"):
 * the splash comes back here until a config is confirmed; the last chosen one (or the build's
 * own load.php) is taken, and the splash starts with it.
 */
class CertificationActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences = getPrivatePreferences()
        startActivity(
            SplashScreenActivity.createIntent(
                this,
                preferences.getString("LAST_SELECTED_BRAND", null) ?: getString(com.bralevo.middle.R.string.configs_CDN),
                preferences.getString("LAST_SELECTED_ENV", null),
                preferences.getString("LAST_SELECTED_CONTENT", null)
            )
        )
        finish()
    }
}
