/*
 * Stand-in for the Facebook sign-in: the Facebook login SDK is not part of this build, so every
 * sign-in attempt ends with FacebookLoginUnavailableException and nobody is logged in through it.
 */
package com.bralevo.middle.userservice.facebook

import android.app.Activity
import android.content.Intent
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.analytics.Analytics

class Facebook private constructor(val appId: String) {

    /** The Facebook user and the token the login service accepts for them. */
    class FacebookLoginResult(val userName: String, val sessionToken: String)

    class FacebookLoginUnavailableException : Exception("Facebook login is not available")

    suspend fun login(activity: Activity): FacebookLoginResult = doLogin(activity)

    suspend fun doLogin(activity: Activity): FacebookLoginResult = throw FacebookLoginUnavailableException()

    suspend fun doRegistration(activity: Activity): FacebookLoginResult = throw FacebookLoginUnavailableException()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    companion object {
        /** Null when the licensee has no Facebook app id. */
        fun getInstance(appId: String?, analytics: Analytics, middleLayer: IMiddleLayer): Facebook? =
            appId?.takeIf { it.isNotBlank() }?.let { Facebook(it) }
    }
}
