package com.bralevo.unified.commons.utils

/**
 * Rules for messages from the IMS bonus service.
 */
object ImsUtils {

    private const val MODAL_DIALOG_TYPE = "modal"

    /**
     * A message may be shown as a toaster only when the service allows a non-modal display, it
     * lists no games and its dialog type does not ask for a modal dialog.
     */
    fun canShowAsToaster(canBeNonModal: Boolean?, withGames: Boolean = false, dialogType: String? = null): Boolean =
        canBeNonModal == true && !withGames && !MODAL_DIALOG_TYPE.equals(dialogType, ignoreCase = true)

    /** The dialog display of a server message's display type: 0 asks for a modal dialog. */
    fun getDisplayType(displayType: Int): String = if (displayType == 0) MODAL_DIALOG_TYPE else "nonModal"
}
