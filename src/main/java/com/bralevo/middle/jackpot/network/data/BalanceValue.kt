/*
 * Gson-mapped balance in one currency, with the amount read as a Double.
 */
package com.bralevo.middle.jackpot.network.data

import com.google.gson.annotations.SerializedName

data class BalanceValue(
    @SerializedName("currencyCode")
    val currencyCode: String,
    @SerializedName("amount")
    val amount: Double
)
