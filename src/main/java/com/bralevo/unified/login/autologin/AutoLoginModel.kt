/*
 * Holds the automatic login state as a Parcelable, so the fragment can save and restore it across
 * recreation.
 */
package com.bralevo.unified.login.autologin

import android.os.Parcelable
import com.bralevo.middle.userservice.LoginState
import kotlinx.android.parcel.Parcelize

@Parcelize
class AutoLoginModel(override var loginState: LoginState? = null) : AutoLoginContract.ViewModel, Parcelable
