/*
 * Changes the password by first logging in with the old credentials and then sending the change
 * request. Login failures other than ChangePasswordException are rethrown, and then no change
 * request is sent.
 */
package com.bralevo.middle.userservice.pas

import com.bralevo.middle.userservice.login.ChangePasswordException
import com.bralevo.unified.commons.model.LoginCredentials

// A ChangePasswordException from the login doesn't stop the password change
suspend fun Pas.changePasswordFlow(userName: String?, oldPassword: String?, newPassword: String?) =
    try {
        sendLoginRequest(
            LoginCredentials().apply {
                // A null name or password is sent as an empty string rather than failing here.
                loginName = userName ?: ""
                password = oldPassword ?: ""
            },
            null,
            false
        )
    } catch (e: Throwable) {
        if (e !is ChangePasswordException) throw e else Unit
    }.let { sendChangePasswordRequest(oldPassword, newPassword) }
