/*
 * Builds the follow-up dialog shown after biometric setup. It reports success or failure through a
 * boolean chosen at creation and offers a single continue button. The bundle is built by the base
 * dialog's Builder, and every button click reports the continue action to the listener.
 */
package com.bralevo.unified.dialogs.biometrics.setup

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.biometrics.BiometricsDialog

@StabilityInferred(parameters = 1)
class BiometricsEnabledDialog : BiometricsDialog() {

    companion object {

        fun newInstance(isSuccessful: Boolean): BiometricsEnabledDialog {
            return BiometricsEnabledDialog().apply {
                arguments = createArguments(isSuccessful)
            }
        }

        fun createArguments(isSuccessful: Boolean): Bundle {
            return Builder()
                .requestId(AlertDialogConstants.ALERT_ID_SETUP_BIOMETRICS)
                .setLogo(true)
                .setMessage(
                    if (isSuccessful) {
                        I18N.get("LOBBY_BIOMETRIC_ENABLED_DIALOG_MESSAGE")
                    } else {
                        I18N.get("LOBBY_BIOMETRIC_FAILURE_SETUP_DIALOG_MESSAGE")
                    }
                )
                .setPositiveButton(I18N.get("LOBBY_POPUP_CONTINUE"))
                .bundle
        }
    }

    override fun onButtonClick(buttonPosition: Int) {
        // The button position is ignored, since createArguments configures only a positive button.
        callListener { it.onSetupDialogContinueClick() }
    }
}
