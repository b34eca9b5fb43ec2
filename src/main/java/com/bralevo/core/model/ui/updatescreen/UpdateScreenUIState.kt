package com.bralevo.core.model.ui.updatescreen

import com.bralevo.core.model.ui.config.ButtonConfig
import com.bralevo.core.model.ui.config.ImageConfig
import com.bralevo.core.model.ui.config.SimpleDialogConfig
import com.bralevo.core.model.ui.config.TextLabelConfig

/** The update screen: the styles of its views from the config, and the update's state. */
data class UpdateScreenUIState(
    val updateState: UpdateScreenUpdateState,
    val updateLogoConfig: ImageConfig = ImageConfig(),
    val updateTextConfig: TextLabelConfig = TextLabelConfig(),
    val updateDownloadLabelConfig: TextLabelConfig = TextLabelConfig(),
    val updateDownloadButtonConfig: ButtonConfig = ButtonConfig(),
    val updateCancelButtonConfig: ButtonConfig = ButtonConfig(),
    val alertDialogConfig: SimpleDialogConfig = SimpleDialogConfig(),
    /** The progress animation (Lottie JSON) the splash loaded; empty for the bundled one. */
    val progressAnimationName: String = "",
)
