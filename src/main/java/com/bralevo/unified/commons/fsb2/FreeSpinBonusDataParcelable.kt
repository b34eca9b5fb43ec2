/*
 * A Parcelable copy of AdvancedBonusDialogInfo.BonusData that toParcelable fills field by field.
 * The configurations are converted by a list extension imported from
 * FreeSpinConfigurationParcelable. winningsFormatted moves the decimal point two places: 12.349
 * becomes 1234.9 and then 1234, -0.015 becomes -1, and null becomes 0.
 */
package com.bralevo.unified.commons.fsb2

import android.os.Parcelable
import com.bralevo.unified.commons.fsb2.FreeSpinConfigurationParcelable.Companion.toParcelable
import com.bralevo.unified.commons.model.message.AdvancedBonusDialogInfo
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

@Parcelize
data class FreeSpinBonusDataParcelable(
    val bonusId: String,
    val gameCodes: List<String>,
    val showEligibleGames: Boolean?,
    val freeSpinConfigurations: MutableList<FreeSpinConfigurationParcelable>,
    val endDate: String?,
    val winnings: BigDecimal?,
) : Parcelable {

    /** Winnings in hundredths, truncated toward zero; null counts as 0. */
    val winningsFormatted: Long get() = (winnings ?: BigDecimal.ZERO).movePointRight(2).toLong()

    companion object {
        // The receiver-style call on freeSpinConfigurations resolves to the imported list
        // extension, not to this function, which takes a BonusData.
        fun toParcelable(data: AdvancedBonusDialogInfo.BonusData) = FreeSpinBonusDataParcelable(
            bonusId = data.bonusId,
            gameCodes = data.gameCodes,
            showEligibleGames = data.showEligibleGames,
            freeSpinConfigurations = data.freeSpinConfigurations.toParcelable(),
            endDate = data.endDate,
            winnings = data.winnings,
        )
    }
}
