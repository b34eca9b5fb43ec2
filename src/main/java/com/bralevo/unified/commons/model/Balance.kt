package com.bralevo.unified.commons.model

/**
 * One of the player's balances: the amount formatted for display, its translation key (name)
 * and the wallet's balance type.
 */
data class Balance(
    val formattedValue: String,
    val name: String?,
    val balanceType: String,
)
