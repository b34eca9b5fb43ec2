package com.bralevo.unified.dialogs.slovakia

/** The player's bets and wins, this month and in total, for sports betting and casino. */
data class SlovakianStatistic(
    val totalBetsSB: String,
    val totalWinsSB: String,
    val totalBetsCasino: String,
    val totalWinsCasino: String,
    val monthlyBetsSB: String,
    val monthlyWinsSB: String,
    val monthlyBetsCasino: String,
    val monthlyWinsCasino: String,
)
