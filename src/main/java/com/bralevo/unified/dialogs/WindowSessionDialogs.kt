package com.bralevo.unified.dialogs

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.windowsession.BonusNotification
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.dialogs.alert.list.OnItemClickListener

@StabilityInferred(parameters = 1)
class WindowSessionDialogs {
    /**
     * Builds with createBuilder and shows it, passing manager and tag through unchanged, nulls
     * included.
     */
    fun showBonusDialog(
        manager: FragmentManager?,
        bonusNotification: BonusNotification,
        tag: String?,
    ) {
        val builder = createBuilder(bonusNotification)
        builder.show(manager, tag)
    }

    /**
     * Null params count as empty; the localized text replaces the notification's own message only
     * when params contain "sbBonusMessage".
     */
    fun getDialogMessage(bonusNotification: BonusNotification): String =
        when {
            (bonusNotification.params ?: emptyList()).contains(
                "sbBonusMessage",
            ) -> I18N["LOBBY_SB_BONUS_MESSAGE"]
            else -> bonusNotification.message
        }

    /**
     * Construct and populate {@link Alert.Builder} for showing a pop-up with
     * a list of games which are affected by new bonus on the user's account.
     * @param gamesCode - list of games
     * @param onItemClickListener - callback for click on game's item
     */
    fun createBonusWithGamesBuilder(
        gamesCode: List<String>,
        onItemClickListener: OnItemClickListener<*>?,
    ): Alert.Builder =
        Alert
            .builder()
            .setItemsList(gamesCode)
            .requestId(AlertDialogConstants.ALERT_ID_BONUS_MESSAGE_WITH_GAMES)
            .setOnItemListClickListener(onItemClickListener)
            .positiveButton(I18N["LOBBY_POPUP_CLOSE"])
            .positiveButtonId(AlertDialogConstants.BUTTON_CLOSE_ID)
            .title(I18N["LOBBY_BONUS_WITH_GAMES_TITLE"])

    /**
     * Construct and populate {@link Alert.Builder} for showing a pop-up with
     * new bonus awarded on the user's account.
     * @param bonusNotification - notification with the details of a new bonus
     * @return dialog builder
     */
    fun createBuilder(bonusNotification: BonusNotification): Alert.Builder {
        val builder: Alert.Builder = Alert.builder()
        val extras = Bundle()
        // The whole notification goes into the extras under BUNDLE_KEY, so it travels with the
        // dialog's arguments.
        extras.putParcelable(WindowSessionNotification.BUNDLE_KEY, bonusNotification)
        // Buttons with ids 105 and 106 are set only when confirmation is needed; otherwise this
        // method adds no buttons.
        if (bonusNotification.isNeedConfirmation) {
            builder.positiveButton(bonusNotification.positiveButtonTitle)
                .negativeButton(bonusNotification.negativeButtonTitle)
                .positiveButtonId(AlertDialogConstants.BUTTON_ACCEPT_ID)
                .negativeButtonId(AlertDialogConstants.BUTTON_DECLINE_ID)
        }
        // Unlike the fixed ids of the other dialogs, the request id comes from the notification,
        // and surviveLogout copies its survivesLogout flag.
        builder.requestId(bonusNotification.bonusRequestId)
            .message(getDialogMessage(bonusNotification))
            .surviveLogout(bonusNotification.survivesLogout)
            .extras(extras)
        return builder
    }

    /**
     * Show bonus with games dialog.
     * @param manager The fragment manager to use for the transaction.
     * @param gamesCode - list of games
     * @param onItemClickListener - callback for click on game's item
     * @param tag The tag that we give the dialog
     */
    fun showBonusWithGamesDialog(
        manager: FragmentManager?,
        gamesCode: List<String>,
        onItemClickListener: OnItemClickListener<*>,
        tag: String?,
    ) {
        val builder: Alert.Builder = createBonusWithGamesBuilder(gamesCode, onItemClickListener)
        builder.show(manager, tag)
    }
}
