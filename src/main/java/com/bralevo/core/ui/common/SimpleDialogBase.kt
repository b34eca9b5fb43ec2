/*
 * Shows a modal dialog with one localized message and one confirm button, styled by a
 * SimpleDialogConfig. The config sets only styling: the message and button text come from fixed
 * I18N keys. The button calls onConfirmation, and dismissal via back or outside tap calls
 * onDismissRequest. Neither callback closes the dialog itself, so the caller must stop composing
 * it.
 */
package com.bralevo.core.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import com.bralevo.core.model.ui.config.SimpleDialogConfig
import com.bralevo.core.ui.R
import com.bralevo.unified.commons.localization.I18N

@Composable
fun SimpleDialogBase(
    modifier: Modifier = Modifier,
    simpleDialogConfig: SimpleDialogConfig,
    onConfirmation: () -> Unit,
    onDismissRequest: () -> Unit
) {
    Dialog(onDismissRequest = onDismissRequest) {
        // Width is clamped between the alert min and max dimension resources, so short messages do
        // not shrink the box and long ones wrap instead of widening it.
        Box(
            modifier = modifier
                .sizeIn(
                    minWidth = dimensionResource(R.dimen.alert_min_width),
                    maxWidth = dimensionResource(R.dimen.alert_max_width)
                )
                .background(simpleDialogConfig.viewGroupConfig),
            contentAlignment = Alignment.TopStart
        ) {
            // Stacks the padded message above the button, both pinned to the top-start corner.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // text label
                TextBase(
                    modifier = Modifier.padding(
                        horizontal = dimensionResource(R.dimen.alert_message_margin),
                        vertical = dimensionResource(R.dimen.alert_vertical_spacing)
                    ),
                    simpleDialogConfig.messageViewConfig,
                    I18N.get("LOBBY_UPDATE_UPDATE_FAILED")
                )

                // ok button
                ButtonBase(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.alert_button_height)),
                    config = simpleDialogConfig.positiveButtonConfig,
                    onClick = onConfirmation,
                    text = I18N.get("LOBBY_UPDATE_OK")
                )
            }
        }
    }
}

@Composable
@Preview
fun SimpleDialogBasePreview() {
    // A default-constructed config lets the preview render without real app styling.
    val config = SimpleDialogConfig()
    SimpleDialogBase(simpleDialogConfig = config, onConfirmation = { }, onDismissRequest = { })
}
