/*
 * Groups the container, message text and single positive-button settings for a simple dialog.
 */
package com.bralevo.core.model.ui.config

data class SimpleDialogConfig(
    val viewGroupConfig: ViewGroupConfig = ViewGroupConfig(),
    val messageViewConfig: TextLabelConfig = TextLabelConfig(),
    val positiveButtonConfig: ButtonConfig = ButtonConfig(),
)
