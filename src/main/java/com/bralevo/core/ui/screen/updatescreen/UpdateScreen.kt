package com.bralevo.core.ui.screen.updatescreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bralevo.core.model.ui.updatescreen.UpdateScreenUIState
import com.bralevo.core.model.ui.updatescreen.UpdateScreenUpdateState
import com.bralevo.core.ui.common.ButtonBase
import com.bralevo.core.ui.common.LogoBase
import com.bralevo.core.ui.common.SimpleDialogBase
import com.bralevo.core.ui.common.TextBase

/**
 * The app update screen: the logo, then by the update's state the prompt (download, and for an
 * optional update the button to go on without it), the download progress, or the error alert.
 * Each view shows as the config styles it.
 *
 * [onLaterClicked] is the download button's action and [onUpdateClicked] the one of the button
 * that leaves the screen, as UpdateActivity hands them over.
 */
@Composable
fun UpdateScreen(
    uiState: UpdateScreenUIState,
    onLaterClicked: () -> Unit,
    onUpdateClicked: () -> Unit,
    onOkClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
    ) {
        LogoBase(config = uiState.updateLogoConfig)
        when (val state = uiState.updateState) {
            is UpdateScreenUpdateState.ForceUpdate, is UpdateScreenUpdateState.OptionalUpdate -> {
                TextBase(config = uiState.updateTextConfig)
                ButtonBase(config = uiState.updateDownloadButtonConfig, onClick = onLaterClicked)
                if (state is UpdateScreenUpdateState.OptionalUpdate) {
                    ButtonBase(config = uiState.updateCancelButtonConfig, onClick = onUpdateClicked)
                }
            }

            is UpdateScreenUpdateState.Progress -> {
                TextBase(config = uiState.updateDownloadLabelConfig)
                LinearProgressIndicator(
                    progress = { state.progress.coerceIn(0, 100) / 100f },
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            is UpdateScreenUpdateState.Error -> {
                val dialogConfig = uiState.alertDialogConfig
                val message = dialogConfig.messageViewConfig
                SimpleDialogBase(
                    // The alert's own text wins; without one, the error says what went wrong.
                    simpleDialogConfig = if (message.textConfig.text.isBlank()) {
                        dialogConfig.copy(messageViewConfig = message.copyWithText(state.throwable.message.orEmpty()))
                    } else {
                        dialogConfig
                    },
                    onConfirmation = onOkClicked,
                    onDismissRequest = onCloseClicked,
                )
            }

            is UpdateScreenUpdateState.Idle -> Unit
        }
    }
}
