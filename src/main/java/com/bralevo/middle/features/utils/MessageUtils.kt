package com.bralevo.middle.features.utils

import com.bralevo.middle.features.toastermessage.json.DialogInfo

/**
 * Tells server messages apart by their dialog type.
 */
object MessageUtils {
    const val ALL_TYPES = "advanced-dialog-all"

    fun isMessage(dialogInfo: DialogInfo?, type: String): Boolean = dialogInfo?.dialogType.equals(type, true)

    /** A message meant for every screen, in a game or not. */
    fun isAllTypesMessage(dialogInfo: DialogInfo?): Boolean = isMessage(dialogInfo, ALL_TYPES)
}
