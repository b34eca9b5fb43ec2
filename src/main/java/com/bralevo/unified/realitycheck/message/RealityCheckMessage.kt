package com.bralevo.unified.realitycheck.message

import com.bralevo.system.common.types.galaxy.ActionShowDialogInfo
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogConfiguration
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification

/**
 * A reality check to show: its message, the actions the player may choose ("stopgaming",
 * "reset") and when it may be shown ("immediately", or after the game round).
 */
class RealityCheckMessage(
    override val dialogId: String,
    val message: String,
    val actions: List<String>,
    val behavior: String?,
) : RealityCheckState(), WindowSessionNotification {

    val isImmediate: Boolean
        get() = behavior == RealityCheckDialogConfiguration.Behavior.IMMEDIATE

    fun toDialogConfiguration() = RealityCheckDialogConfiguration(dialogId, message, actions)

    companion object {
        private const val KEY_MESSAGE = "1"
        private const val KEY_ACTIONS = "19"
        private const val KEY_BEHAVIOR = "20"

        /** The parameters are keyed by numeric strings; the first value of a key wins. */
        fun from(info: ActionShowDialogInfo): RealityCheckMessage {
            val params = (info.parameters ?: emptyList()).reversed().associate { it.key to it.value }
            return RealityCheckMessage(
                dialogId = info.dialogId ?: "",
                message = params[KEY_MESSAGE] ?: info.message ?: "",
                actions = params[KEY_ACTIONS]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
                    ?: emptyList(),
                behavior = params[KEY_BEHAVIOR],
            )
        }
    }
}
