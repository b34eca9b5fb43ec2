package com.bralevo.unified.dialogs.fsb2.dialog

import androidx.viewbinding.ViewBinding
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.dialogs.BaseDialogFragment

/**
 * A free spin bonus (FSB2) dialog. It is shown as a waiting message, so closing it lets the next
 * waiting message follow.
 */
abstract class BaseFSB2Dialog : BaseDialogFragment() {

    abstract val binding: ViewBinding

    /** The key of the dialog's style in the lobby common styles. */
    abstract val screenStyle: String

    val middle: MiddleLayer by lazy { (requireActivity().application as LobbyApplication).middleLayer }

    val style: Style by lazy { middle.lobbyRepository.commonStyles.requireConfigStyle(screenStyle) }

    /**
     * Closes the dialog. The flags tell how it was closed (from an alert, by a custom button, over
     * an overlay); each way closes it the same.
     */
    fun dismissInternal(alert: Boolean, customButtonClick: Boolean, isOverlay: Boolean) {
        dismissAllowingStateLoss()
    }

    /**
     * The player has answered; a game tile that launches a game asks for its loading dialog
     * ([needOpenLoadingDialog]), which the game launch opens itself.
     */
    fun onAlertDialogClosed(needOpenLoadingDialog: Boolean = false) {
        middle.waitingMessagesManager.onAlertDialogClosed(false)
    }
}
