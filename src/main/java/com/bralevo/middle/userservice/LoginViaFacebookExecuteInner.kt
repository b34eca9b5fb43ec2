/*
 * Passes the activity to the service's Facebook helper and returns that helper's login result. The
 * non-null assertion throws NullPointerException when userService.facebook is null.
 */
package com.bralevo.middle.userservice

import android.app.Activity
import com.bralevo.middle.userservice.facebook.Facebook
import kotlinx.coroutines.CoroutineScope

internal class LoginViaFacebookExecuteInner(
    private val userService: UserServiceImpl,
    private val activity: Activity,
){
    suspend operator fun invoke(scope: CoroutineScope): Facebook.FacebookLoginResult {
        val fb = userService.facebook!!

        return fb.doLogin(activity)
    }
}
