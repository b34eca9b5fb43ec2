/*
 * Detects a GamStop self-exclusion in a response message and throws GamStopSelfExcludedException
 * carrying the message to show. ensureNotSelfExcluded acts only when special codes are given and
 * the error code is 48. It then uses findGamStopMessage to pick a message from the response's
 * actions.
 */
package com.bralevo.middle.userservice.external

import com.bralevo.middle.userservice.pas.messages.Actions
import com.bralevo.middle.userservice.pas.messages.PassResponseMessage

import kotlin.jvm.JvmStatic

object GamStopUtil {
    
    const val RESPONSE_CODE_GAMSTOP_SELF_EXCLUDED = 48

    @JvmStatic
    @Throws(GamStopSelfExcludedException::class)
    fun ensureNotSelfExcluded(responseMessage: PassResponseMessage, specialCodes: List<String>?) {
        if (specialCodes.isNullOrEmpty() ||
            responseMessage.errorCode != RESPONSE_CODE_GAMSTOP_SELF_EXCLUDED) {
            return
        }
        val messages =
            responseMessage.actions?.messages ?: return
        val message = findGamStopMessage(messages, specialCodes)
            ?: return
        throw GamStopSelfExcludedException(message)
    }

    fun findGamStopMessage(
        array: Array<Actions.PlayerActionShowMessage>?,
        specialCodes: List<String>?
    ): String? {
        if (array.isNullOrEmpty() || specialCodes == null) {
            return null
        }
        for (item in array) {
            val templateId = item.templateId
            if (templateId != null && specialCodes.contains(templateId)) {
                return item.message
            }
        }
        // Reached when no templateId matches, so the first message is used; for example,
        // templateIds [x, y] with special codes [z] return the message of x.
        return array[0].message
    }
}
