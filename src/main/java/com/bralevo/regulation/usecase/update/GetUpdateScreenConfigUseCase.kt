/*
 * Turns lobby style data into the full UI state for the update screen. The constructor fixes an
 * idle update state from the intent's force flag and builds one helper per widget kind, and every
 * get call reuses them. get looks up each widget's sub-style by the keys in the companion object,
 * converts it with the matching helper, and copies the results onto the idle state. The download
 * alert has its own style and is filled only when that style is given.
 */
package com.bralevo.regulation.usecase.update

import android.content.Context

import com.bralevo.core.model.ui.config.SimpleDialogConfig
import com.bralevo.core.model.ui.updatescreen.IntentData
import com.bralevo.core.model.ui.updatescreen.UpdateScreenUIState
import com.bralevo.core.model.ui.updatescreen.UpdateScreenUpdateState
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.settings.Settings
import com.bralevo.regulation.usecase.common.ButtonConfigUseCase
import com.bralevo.regulation.usecase.common.ImageConfigUseCase
import com.bralevo.regulation.usecase.common.TextLabelConfigUseCase
import com.bralevo.regulation.usecase.common.ViewGroupConfigUseCase
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N

class GetUpdateScreenConfigUseCase(
    intentData: IntentData,
    context: Context,
    private val settings: Settings,
) {

    /**
     * Both return paths of get start from this value, so the force flag set here is carried into
     * every state returned.
     */
    private val initialUiState = UpdateScreenUIState(updateState = UpdateScreenUpdateState.Idle(intentData.isForce))

    private val viewGroupConfig = ViewGroupConfigUseCase()
    private val imageConfig = ImageConfigUseCase(context)
    private val textLabelConfig = TextLabelConfigUseCase(context)
    private val buttonConfig = ButtonConfigUseCase(context)

    fun get(updateScreenStyle: Style?, downloadAlertStyle: Style?): UpdateScreenUIState {
        // Without an update-screen style nothing is configured: the idle state goes back with its
        // default configs, even if an alert style was passed.
        if (updateScreenStyle == null) return initialUiState

        // Whatever the style names, the logo is always the splash screen logo, in portrait and
        // landscape.
        val logoConfig = imageConfig.get(updateScreenStyle.getStyleByKey(IMAGEVIEW_UPDATE_LOGO))
            .copy(
                resId = R.drawable.splash_screen_logo,
                resIdLandscape = R.drawable.splash_screen_logo,
            )
        val updateTextConfig = textLabelConfig.get(updateScreenStyle.getStyleByKey(TEXTVIEW_UPDATE_TEXT))
        // The downloading label keeps every style setting of the update text and swaps in only the
        // localized downloading string.
        val updateDownloadLabelConfig = updateTextConfig.copyWithText(
            text = I18N.get("LOBBY_UPDATE_LABEL_DOWNLOADING")
        )
        val updateDownloadButtonConfig = buttonConfig.get(updateScreenStyle.getStyleByKey(BUTTON_DOWNLOAD_BUTTON))
        val updateCancelButtonConfig = buttonConfig.get(updateScreenStyle.getStyleByKey(BUTTON_CANCEL_BUTTON))

        // A missing alert style yields a default SimpleDialogConfig while the rest of the screen
        // is still styled.
        val alertDialogConfig = if (downloadAlertStyle != null) {
            SimpleDialogConfig(
                viewGroupConfig = viewGroupConfig.get(downloadAlertStyle.getStyleByKey(ALERT_CONTENT)),
                messageViewConfig = textLabelConfig.get(downloadAlertStyle.getStyleByKey(ALERT_MESSAGE_LABEL)),
                positiveButtonConfig = buttonConfig.get(downloadAlertStyle.getStyleByKey(BUTTON_ALERT_POSITIVE_BUTTON)),
            )
        } else {
            SimpleDialogConfig()
        }

        // Copying onto the initial state keeps its Idle update state and force flag, and the
        // progress animation name is read from settings on each call.
        return initialUiState.copy(
            updateLogoConfig = logoConfig,
            updateTextConfig = updateTextConfig,
            updateDownloadLabelConfig = updateDownloadLabelConfig,
            updateDownloadButtonConfig = updateDownloadButtonConfig,
            updateCancelButtonConfig = updateCancelButtonConfig,
            alertDialogConfig = alertDialogConfig,
            progressAnimationName = settings.appLoadingProgressAnimation,
        )
    }

    /**
     * Keys of the form kind:name, passed to getStyleByKey to pick each widget's sub-style; the
     * last three are looked up only in the alert style.
     */
    companion object {
        const val IMAGEVIEW_UPDATE_LOGO = "imageview:update_logo"
        const val TEXTVIEW_UPDATE_TEXT = "textview:update_text"
        const val BUTTON_DOWNLOAD_BUTTON = "button:download_button"
        const val BUTTON_CANCEL_BUTTON = "button:cancel_button"
        // Update alert
        const val ALERT_CONTENT = "view:alert_content"
        const val ALERT_MESSAGE_LABEL = "label:alert_message"
        const val BUTTON_ALERT_POSITIVE_BUTTON = "button:alert_positive_button"
    }

}
