package com.bralevo.middle.features.toastermessage.json

import com.bralevo.system.common.types.galaxy.ActionShowAdvancedDialogInfo
import com.bralevo.system.common.types.galaxy.ActionShowDialogInfo
import com.bralevo.system.common.types.galaxy.BonusNoConfirmationNotificationInfo
import com.bralevo.system.common.types.galaxy.BonusNotificationInfo
import com.bralevo.system.common.types.galaxy.ShowMessageNotificationInfo
import com.google.gson.Gson

/**
 * A server message shown as a toaster or an engagement popup. It travels between screens as its
 * Gson text ([asString]).
 *
 * @param dialogType the message kind, e.g. "advanced-dialog" or "advanced-dialog-nongame"
 * @param sessionId the window session an advanced dialog belongs to
 */
data class DialogInfo(
    val dialogId: String?,
    val sessionId: String? = null,
    val message: String? = null,
    val dialogType: String? = null,
    val canBeNonModal: Boolean? = null,
    val dialogData: DialogData? = null,
    val productType: String? = null,
    val feature: Feature? = null,
) {
    enum class Feature { Toaster, Engagement }

    /**
     * @param dialogAsButtonAction the action of a toaster that is itself the button
     * @param displayBehavior when the message may show during play ("immediately" or after the round)
     */
    data class DialogData(
        val imageUrl: String? = null,
        val buttons: List<Button>? = null,
        val dialogAsButtonAction: Button.Action? = null,
        val showImmediately: Boolean? = null,
        val showImmediatelyAfterGameRound: Boolean? = null,
        val displayBehavior: String? = null,
    ) {
        fun isDisplayBehaviorImmediate(): Boolean = displayBehavior == DISPLAY_IMMEDIATELY
    }

    /** Messages are told apart by their dialog (action) id. */
    val messageId: String?
        get() = dialogId

    val hasImageAndMessage: Boolean
        get() = !dialogData?.imageUrl.isNullOrBlank() && !message.isNullOrBlank()

    companion object {
        const val PRODUCT_TYPE_LIVE = "live"
        const val TARGET_TOASTER = "toaster"

        private val gson = Gson()

        fun asString(dialogInfo: DialogInfo): String = gson.toJson(dialogInfo)

        @JvmName("asStringOf")
        fun DialogInfo.asString(): String = gson.toJson(this)

        const val DISPLAY_IMMEDIATELY = "immediately"

        fun from(data: ShowMessageNotificationInfo) = DialogInfo(
            dialogId = data.templateId, message = data.message, canBeNonModal = data.canBeNonModal
        )

        fun from(data: BonusNotificationInfo) = DialogInfo(
            dialogId = data.dialogId, message = data.message, dialogType = BONUS_MESSAGE, canBeNonModal = data.canBeNonModal
        )

        fun from(data: BonusNoConfirmationNotificationInfo) = DialogInfo(
            dialogId = data.dialogId, message = data.message, dialogType = BONUS_MESSAGE, canBeNonModal = data.canBeNonModal
        )

        fun from(data: ActionShowDialogInfo) = DialogInfo(
            dialogId = data.dialogId, message = data.message, dialogType = data.dialogType, canBeNonModal = data.canBeNonModal
        )

        /** An advanced dialog targets the toaster or the engagement popups through its subscription. */
        fun from(data: ActionShowAdvancedDialogInfo, actionId: String, windowSessionId: String) = DialogInfo(
            dialogId = actionId,
            sessionId = windowSessionId,
            message = data.message,
            dialogType = data.dialogType,
            dialogData = DialogData(
                imageUrl = data.imageUrl,
                buttons = data.buttons?.map { Button.from(it) }
            ),
            feature = if (data.targetSubscription?.contains(TARGET_TOASTER, true) == true) Feature.Toaster else Feature.Engagement,
        )

        private const val BONUS_MESSAGE = "bonusMessage"
    }
}
