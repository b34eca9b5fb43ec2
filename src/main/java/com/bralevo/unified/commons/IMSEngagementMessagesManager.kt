package com.bralevo.unified.commons

import kotlinx.coroutines.flow.Flow

/**
 * Shows the IMS engagement messages (popups or toasters) that wait for a free moment in a game.
 */
interface IMSEngagementMessagesManager {

    fun isAnyMessageOnScreenFlow(): Flow<Boolean>

    fun processPendingMessages(hasVisibleMessages: Boolean = false)

    fun processPendingMessagesAfterGameRound()
}
