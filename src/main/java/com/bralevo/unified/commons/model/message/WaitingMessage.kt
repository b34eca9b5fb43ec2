package com.bralevo.unified.commons.model.message

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A server message shown as a dialog. [dialogType] picks the dialog ("bonusConfirmation",
 * "rg:pending-deposit-limits", "login", ...); [dialogId] is sent back with the player's answer.
 */
@Parcelize
data class WaitingMessage(
    val message: String,
    val dialogType: String,
    val dialogId: String? = null,
    val withGames: Boolean = false,
    val displayType: String? = null,
    val bonusInstanceCode: String? = null,
) : Message, Parcelable
