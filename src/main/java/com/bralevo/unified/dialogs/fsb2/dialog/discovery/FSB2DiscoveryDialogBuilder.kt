package com.bralevo.unified.dialogs.fsb2.dialog.discovery

import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.commons.fsb2.FreeSpinBonusDataParcelable
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.alert.Alert

/**
 * Builds the free spin bonus discovery dialog for the player's bonuses, or tells the player that
 * they could not be fetched.
 */
class FSB2DiscoveryDialogBuilder {

    fun create(activity: FragmentActivity, freeSpinBonuses: List<FreeSpinBonusDataParcelable>): FSB2DiscoveryDialog =
        FSB2DiscoveryDialog.create(freeSpinBonuses)

    fun showError(activity: FragmentActivity, error: Throwable) {
        Alert.builder()
            .message(I18N.get("LOBBY_SOMETHING_WENT_WRONG_MESSAGE"))
            .positiveButton(I18N.get("LOBBY_POPUP_CLOSE"))
            .show(activity.supportFragmentManager, FSB2DiscoveryDialog.FSB2_DISCOVERY_DIALOG + "_ERROR")
    }
}
