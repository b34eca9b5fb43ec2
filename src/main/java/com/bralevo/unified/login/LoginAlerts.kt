/*
 * Shows the login alerts, each built from localized texts in the given fragment's child fragment
 * manager under its own tag. Fit-to-play and terms set a request id and the accept and decline
 * button ids. Name verification sets a request id with only an OK button. Error alerts, GamStop
 * self-exclusion among them, set neither. Several alerts come both as a top-level function taking
 * the fragment and as a Fragment extension that calls it.
 */
@file:JvmName("LoginAlerts")

package com.bralevo.unified.login

import androidx.fragment.app.Fragment
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.login.BaseLoginFragment.Companion.ALERT_ID_FIT_TO_PLAY
import com.bralevo.unified.login.BaseLoginFragment.Companion.ALERT_ID_NAME_FAIL_VERIFICATION
import com.bralevo.unified.login.BaseLoginFragment.Companion.ALERT_ID_TERMS_AND_CONDITIONS

/*
 * Alerts of the login checkpoints. They are shown in the fragment's child fragment manager, so
 * the answer comes back to the fragment's onAlertButtonClicked: button 0 accepts, 1 declines.
 */

private const val BUTTON_ACCEPT = 0
private const val BUTTON_DECLINE = 1

fun showFitToPlayDialog(fragment: Fragment, middle: MiddleLayer) {
    Alert.builder()
        .requestId(ALERT_ID_FIT_TO_PLAY)
        .message(I18N["LOBBY_FIT_TO_PLAY_MESSAGE"])
        .positiveButton(I18N["LOBBY_POPUP_YES"]).positiveButtonId(BUTTON_ACCEPT)
        .negativeButton(I18N["LOBBY_POPUP_NO"]).negativeButtonId(BUTTON_DECLINE)
        .show(fragment.childFragmentManager, "fit_to_play")
}

/**
 * This extension has the same JVM signature as the top-level function above: a static taking the
 * fragment and the middle layer. It therefore needs its own JVM name to compile, and the same
 * holds for the other two renamed extensions.
 */
@JvmName("showFitToPlayDialogOn")
fun Fragment.showFitToPlayDialog(middle: MiddleLayer) = showFitToPlayDialog(this, middle)

/** The server sends the terms as html; they are shown with accept and decline buttons. */
fun showTermsAndConditions(fragment: Fragment, middle: MiddleLayer, rawHtml: String) {
    Alert.builder()
        .requestId(ALERT_ID_TERMS_AND_CONDITIONS)
        .title(I18N["LOBBY_TERMS_AND_CONDITIONS_TITLE"])
        .rawHtml(rawHtml)
        .positiveButton(I18N["LOBBY_POPUP_ACCEPT"]).positiveButtonId(BUTTON_ACCEPT)
        .negativeButton(I18N["LOBBY_POPUP_DECLINE"]).negativeButtonId(BUTTON_DECLINE)
        .show(fragment.childFragmentManager, "terms_and_conditions")
}

fun showGamStopSelfExcludedAlert(fragment: Fragment, message: String) = fragment.showErrorAlert(message)

@JvmName("showGamStopSelfExcludedAlertOn")
fun Fragment.showGamStopSelfExcludedAlert(message: String) = showErrorAlert(message)

fun showNameVerificationFailAlert(fragment: Fragment) {
    Alert.builder()
        .requestId(ALERT_ID_NAME_FAIL_VERIFICATION)
        .message(I18N["LOBBY_NAME_VERIFICATION_FAILED"])
        .positiveButton(I18N["LOBBY_BUTTON_OK"])
        .show(fragment.childFragmentManager, "name_verification_fail")
}

@JvmName("showNameVerificationFailAlertOn")
fun Fragment.showNameVerificationFailAlert() = showNameVerificationFailAlert(this)

/**
 * Sets no request id or button id, and every error shares the tag login_error.
 */
fun Fragment.showErrorAlert(message: String) {
    Alert.builder()
        .message(message)
        .positiveButton(I18N["LOBBY_BUTTON_OK"])
        .show(childFragmentManager, "login_error")
}
