/*
 * Carries free-spin configurations as Parcelables, converted from the bonus dialog's configuration
 * list.
 */
package com.bralevo.unified.commons.fsb2

import android.os.Parcel
import android.os.Parcelable
import com.bralevo.unified.commons.model.message.AdvancedBonusDialogInfo
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

@Parcelize
class FreeSpinConfigurationParcelable(
        val betValue: BigDecimal?,
        val configurationId: String,
        val remainingCount: Int
) : Parcelable {
    /**
     * Bet in hundredths as a whole number, with null counting as zero: 1.25 gives 125, and 1.259
     * truncates to 125.
     */
    val betValueFormatted: Long get() = (betValue ?: BigDecimal.ZERO).movePointRight(2).toLong()

    companion object {
        // Copies each entry's three fields; empty input yields an empty mutable list.
        fun List<AdvancedBonusDialogInfo.FreeSpinConfiguration>.toParcelable(): MutableList<FreeSpinConfigurationParcelable> {
            return map {
                FreeSpinConfigurationParcelable(it.betValue, it.configurationId, it.remainingCount)
            }.toMutableList()
        }
    }
}
