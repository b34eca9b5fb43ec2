package com.bralevo.unified.login.changepassword

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The change password screen's state, kept across recreation. */
@Parcelize
class ChangePasswordViewModel(
    var isLoading: Boolean = false,
    var error: String? = null,
    var isOldPasswordError: Boolean = false,
    var isNewPasswordError: Boolean = false,
    var isReEnterPasswordError: Boolean = false,
) : Parcelable
