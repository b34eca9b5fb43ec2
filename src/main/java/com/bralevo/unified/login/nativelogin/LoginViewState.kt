/*
 * Parcelable login-screen UI state: a loading flag, an optional error message, and flags for which
 * field or check failed.
 */
package com.bralevo.unified.login.nativelogin

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LoginViewState(
    internal var isLoading: Boolean = false,
    internal var error: String? = null,
    internal var isUserNameError: Boolean = false,
    internal var isPasswordError: Boolean = false,
    internal var isServerError: Boolean = false,
    internal var isFitToPlayError: Boolean = false
) : Parcelable
