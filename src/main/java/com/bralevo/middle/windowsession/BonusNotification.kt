package com.bralevo.middle.windowsession

import android.os.Parcelable
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A bonus or message popup the window session asks the lobby to show. It travels in the alert's
 * extras, so the answer can be sent back for [dialogId].
 *
 * @param dialogId the dialog (or template) id the server knows the popup by
 * @param isNeedConfirmation the user accepts or declines the bonus
 * @param isAdvanced the popup is an advanced (free spin) bonus dialog
 * @param isLoginMessage null for bonuses; true for messages shown at login
 * @param bonusInstanceCode the bonus whose details (games) can be asked for
 * @param params template parameters of the message
 * @param survivesLogout the popup stays when the user logs out
 */
@Parcelize
open class BonusNotification(
    override val dialogId: String?,
    val isNeedConfirmation: Boolean,
    val isAdvanced: Boolean,
    val message: String,
    val isLoginMessage: Boolean?,
    val bonusInstanceCode: String?,
    val params: List<String>? = null,
    val survivesLogout: Boolean = false,
) : WindowSessionNotification, Parcelable {

    @IgnoredOnParcel
    var hasGames: Boolean = false

    val bonusRequestId: Int
        get() = when {
            hasGames -> AlertDialogConstants.ALERT_ID_BONUS_MESSAGE_WITH_GAMES
            isNeedConfirmation -> AlertDialogConstants.ALERT_ID_BONUS_ACCEPTABLE_MESSAGE
            else -> AlertDialogConstants.ALERT_ID_BONUS_MESSAGE
        }

    val positiveButtonTitle: String
        get() = I18N.get("LOBBY_POPUP_YES")

    val negativeButtonTitle: String
        get() = I18N.get("LOBBY_POPUP_NO")
}
