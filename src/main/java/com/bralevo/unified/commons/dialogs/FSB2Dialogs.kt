package com.bralevo.unified.commons.dialogs

import androidx.fragment.app.FragmentManager
import com.bralevo.unified.commons.fsb2.AdvancedBonusDialogInfoParcelable

/**
 * The free spin bonus (FSB2) dialogs. Each is shown under its tag in FSB2DialogTags, so a caller
 * can tell whether one of them is on screen.
 */
interface FSB2Dialogs {

    fun showFSB2ConfirmationDialog(fragmentManager: FragmentManager, dialogInfo: AdvancedBonusDialogInfoParcelable)

    companion object {
        const val FSB2_CONFIRMATION_DIALOG_TAG = "FSB2ConfirmationDialog"
        const val FSB2_GAME_SELECTION_DIALOG_TAG = "FSB2GameSelectionDialog"
        const val FSB2_POST_CONFIRMATION_DIALOG_TAG = "FSB2PostConfirmationDialog"
        const val FSB2_DISCOVERY_DIALOG_TAG = "FSB2DiscoveryDialog"

        val FSB2DialogTags = listOf(
            FSB2_CONFIRMATION_DIALOG_TAG,
            FSB2_GAME_SELECTION_DIALOG_TAG,
            FSB2_POST_CONFIRMATION_DIALOG_TAG,
            FSB2_DISCOVERY_DIALOG_TAG,
        )
    }
}
