package com.bralevo.middle.features.toastermessage.json

import com.bralevo.system.common.types.galaxy.ActionShowAdvancedDialogInfo

/**
 * A button of an advanced dialog: [buttonInput] is what the server is told when it is pressed.
 */
data class Button(
    val buttonId: String?,
    val buttonType: String?,
    val buttonText: String?,
    val buttonInput: String?,
    val action: Action?,
) {
    /**
     * What the button does besides answering: [type] names the action, e.g. opening a game or a
     * [url] (in a [width] x [height] window where it is a Xenia game).
     */
    data class Action(
        val type: String?,
        val gameCode: String?,
        val gameSuiteCode: String? = null,
        val url: String? = null,
        val width: Int? = null,
        val height: Int? = null,
    )

    companion object {
        fun from(button: ActionShowAdvancedDialogInfo.Button) = Button(
            buttonId = button.buttonId,
            buttonType = button.buttonType,
            buttonText = button.buttonText,
            buttonInput = button.buttonId,
            action = button.action?.let { Action(it, button.gameCode, url = button.openUrls?.firstOrNull()) },
        )
    }
}
