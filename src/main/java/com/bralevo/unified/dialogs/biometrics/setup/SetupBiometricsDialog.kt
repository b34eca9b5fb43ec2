/*
 * Offers the user biometric login setup through a three-button dialog. It translates the clicked
 * position into an Accepted, Denied or NotNow result for the listener. It records an analytics
 * event only on acceptance.
 */
package com.bralevo.unified.dialogs.biometrics.setup

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.biometrics.BiometricsDialog
import com.bralevo.unified.login.biometrics.Accepted
import com.bralevo.unified.login.biometrics.Denied
import com.bralevo.unified.login.biometrics.NotNow

@StabilityInferred(parameters = 1)
class SetupBiometricsDialog: BiometricsDialog() {

    companion object {

        fun newInstance(): SetupBiometricsDialog {
            return SetupBiometricsDialog().apply {
                arguments = createArguments()
            }
        }

        fun createArguments(): Bundle {
            // Uses the same request id as BiometricsEnabledDialog, so both setup dialogs share
            // ALERT_ID_SETUP_BIOMETRICS.
            return Builder()
                .requestId(AlertDialogConstants.ALERT_ID_SETUP_BIOMETRICS)
                .setTitle(I18N.get("LOBBY_BIOMETRIC_SETUP_DIALOG_TITLE"))
                .setMessage(I18N.get("LOBBY_BIOMETRIC_SETUP_DIALOG_MESSAGE"))
                .setPositiveButtonWithImage(I18N.get("LOBBY_BIOMETRIC_SETUP_DIALOG_POSITIVE_BUTTON"))
                .setNegativeButton(I18N.get("LOBBY_BIOMETRIC_SETUP_DIALOG_NEGATIVE_BUTTON"))
                .setNeutralButton(I18N.get("LOBBY_BIOMETRIC_SETUP_DIALOG_NEUTRAL_BUTTON"))
                .bundle
        }
    }

    override fun onButtonClick(buttonPosition: Int) {
        callListener { listener ->
            when (buttonPosition) {
                0 -> {
                    listener.onOfferBiometricsResult(Accepted)
                    // The listener is told first, and the event is built afterwards. Map plus
                    // returns a map where screenName is added, or overwritten if it was already
                    // present.
                    val analyticsEvent = Events.just("touch_id_approved").apply {
                        fields = fields + ("screenName" to "Home Screen")
                    }
                    analytics.sendEvent(analyticsEvent)
                }

                1 -> listener.onOfferBiometricsResult(Denied)
                2 -> listener.onOfferBiometricsResult(NotNow)
            }
        }
    }
}
