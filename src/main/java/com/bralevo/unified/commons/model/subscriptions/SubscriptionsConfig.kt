package com.bralevo.unified.commons.model.subscriptions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What the lobby subscribes to on the server: the waiting message types per state and the window
 * session's action types and player data.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionsConfig(
    @Json(name = "waiting_messages")
    val waitingMessages: WaitingMessagesSubscription = WaitingMessagesSubscription(),
    @Json(name = "window_session")
    val windowSession: WindowSessionSubscription = WindowSessionSubscription()
)

@JsonClass(generateAdapter = true)
data class WaitingMessagesSubscription(
    @Json(name = "logged_in")
    val loggedInTypes: List<String> = emptyList(),
    @Json(name = "logged_out")
    val loggedOutTypes: List<String> = emptyList(),
    @Json(name = "game_launch")
    val gameLaunch: List<String> = emptyList(),
    @Json(name = "persistent")
    val persistent: List<String> = emptyList()
)

@JsonClass(generateAdapter = true)
data class WindowSessionSubscription(
    @Json(name = "action_types")
    val actionTypes: List<String> = emptyList(),
    @Json(name = "player_data")
    val playerData: List<String> = emptyList()
)
