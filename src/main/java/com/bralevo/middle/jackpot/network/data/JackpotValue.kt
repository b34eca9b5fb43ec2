/*
 * Gson-mapped jackpot pool: its balances in each currency and the game ids it covers, each game id
 * becoming one JackpotInfo.
 */
package com.bralevo.middle.jackpot.network.data

import com.google.gson.annotations.SerializedName

data class JackpotValue(
    @SerializedName("poolId")
    val poolId: String,
    @SerializedName("balances")
    val balances: List<BalanceValue>,
    @SerializedName("gameIds")
    val gameIds: List<String>,
    @SerializedName("betDependent")
    val betDependent: Boolean
)
