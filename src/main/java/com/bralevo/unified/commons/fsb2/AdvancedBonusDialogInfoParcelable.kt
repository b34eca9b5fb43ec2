/*
 * Gives an FSB2 offer a Parcelable form: toParcelable copies the text fields and converts the
 * nested bonus data through FreeSpinBonusDataParcelable.toParcelable. availableFreeSpins adds up
 * remainingCount over the configurations, so counts of 5 and 3 give 8, and an empty list gives 0.
 */
package com.bralevo.unified.commons.fsb2

import android.os.Parcelable
import com.bralevo.unified.commons.model.message.AdvancedBonusDialogInfo
import kotlinx.parcelize.Parcelize

/** An FSB2 offer handed to the FSB2 dialogs in their arguments. */
@Parcelize
data class AdvancedBonusDialogInfoParcelable(
    val dialogId: String?,
    val templateId: String?,
    val message: String?,
    val dialogData: DialogData,
) : Parcelable {

    /**
     * The wrapper holds only the bonus data, which is itself Parcelable, so the whole offer can go
     * into one Parcel.
     */
    @Parcelize
    data class DialogData(val bonusData: FreeSpinBonusDataParcelable) : Parcelable

    /** The spins left over all bet configurations. */
    val availableFreeSpins: Int
        get() = dialogData.bonusData.freeSpinConfigurations.sumOf { it.remainingCount }

    companion object {
        /**
         * The bonus data is converted first, so any failure there stops the construction.
         */
        fun toParcelable(info: AdvancedBonusDialogInfo) = AdvancedBonusDialogInfoParcelable(
            dialogId = info.dialogId,
            templateId = info.templateId,
            message = info.message,
            dialogData = DialogData(FreeSpinBonusDataParcelable.toParcelable(info.dialogData.bonusData)),
        )
    }
}
