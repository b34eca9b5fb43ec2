package com.bralevo.unified.commons.model.message

import com.bralevo.system.common.types.galaxy.ActionShowDialog2Info
import java.math.BigDecimal

/**
 * A free spin bonus offer (FSB2) as the bonus service sends it in an ActionShowDialog2Info.
 */
data class AdvancedBonusDialogInfo(
    val dialogId: String?,
    val templateId: String?,
    val message: String?,
    val dialogData: DialogData,
) {

    constructor(data: ActionShowDialog2Info) : this(
        dialogId = data.dialogData?.dialogId,
        templateId = data.dialogData?.dialogParameters?.templateId,
        message = data.dialogData?.dialogParameters?.message,
        dialogData = DialogData(BonusData(data.dialogData?.dialogParameters)),
    )

    /** The spins left over all bet configurations. */
    val availableFreeSpins: Int
        get() = dialogData.bonusData.freeSpinConfigurations.sumOf { it.remainingCount }

    data class DialogData(val bonusData: BonusData)

    data class BonusData(
        val bonusId: String,
        val gameCodes: List<String>,
        /** True when the player picks the game from the list of eligible games. */
        val showEligibleGames: Boolean?,
        val freeSpinConfigurations: List<FreeSpinConfiguration>,
        val endDate: String? = null,
        val winnings: BigDecimal? = null,
    ) {
        constructor(parameters: ActionShowDialog2Info.DialogParameters?) : this(
            bonusId = parameters?.imsBonusInstanceId.orEmpty(),
            gameCodes = parameters?.gameCodeNames.orEmpty(),
            // showGamesList is sent as "1" for true.
            showEligibleGames = parameters?.showGamesList?.let { it == "1" || it.equals("true", ignoreCase = true) },
            freeSpinConfigurations = parameters?.betConfigurations.orEmpty().map {
                FreeSpinConfiguration(
                    betValue = it.betValue?.amount?.toBigDecimalOrNull(),
                    configurationId = it.configurationId.orEmpty(),
                    remainingCount = it.remainingCount ?: it.initialCount ?: 0,
                )
            },
        )
    }

    data class FreeSpinConfiguration(
        val betValue: BigDecimal?,
        val configurationId: String,
        val remainingCount: Int,
    )
}

/** The same offer with another message text. */
fun AdvancedBonusDialogInfo.copyFrom(messageText: String?): AdvancedBonusDialogInfo = copy(message = messageText)
