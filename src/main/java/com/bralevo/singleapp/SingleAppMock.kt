package com.bralevo.singleapp

import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Location
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.MainActivity
import com.bralevo.unified.splashscreen.SplashScreenActivity

object SingleAppMock : SingleAppInterface {
    override fun validateLocation(activity: Activity) {
    }

    override fun navigateToRegion(
        region: Region,
        activity: FragmentActivity,
        clearPreviousOnChange: Boolean,
        clearCache: Boolean
    ) { }

    override fun resetLocationValidate() { }

    override fun isSdkInterface(activity: Activity): Boolean = false

    /**
     * Picks MainActivity once the repository reports the casino config as initialized, and
     * SplashScreenActivity before that.
     */
    override fun getActivityClass(middleLayer: MiddleLayer): Class<*> =
        if (middleLayer.repository.isCasinoConfigInitialized) {
            MainActivity::class.java
        } else {
            SplashScreenActivity::class.java
        }

    override fun getAppRegion(middleLayer: MiddleLayer): Region? = null
    override fun getDefinedRegion(
        location: Location?,
        middleLayer: MiddleLayer,
        context: Context
    ): Region? = null

    override fun getAddress(context: Context, location: Location?): Address?  = null

    /**
     * Always false, so callers treat every link as not intercepted.
     */
    override fun interceptDeepLink(command: Uri): Boolean = false
}
