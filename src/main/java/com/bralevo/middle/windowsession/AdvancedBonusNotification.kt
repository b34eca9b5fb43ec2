package com.bralevo.middle.windowsession

import com.bralevo.unified.commons.fsb2.AdvancedBonusDialogInfoParcelable
import kotlinx.parcelize.Parcelize

/**
 * A free spin bonus dialog (dialog2) of the window session.
 *
 * @param unauthorized the popup is not to be shown while a game is open
 */
@Parcelize
class AdvancedBonusNotification(
    val dialogInfo: AdvancedBonusDialogInfoParcelable,
    val unauthorized: Boolean,
) : BonusNotification(null, false, true, "", null, null)
