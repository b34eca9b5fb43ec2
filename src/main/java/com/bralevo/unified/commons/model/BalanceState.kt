package com.bralevo.unified.commons.model

/** The balance of the game being played, in cents, as the game server last reported it. */
data class BalanceState(val gameBalance: Long)
