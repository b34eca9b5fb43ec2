/*
 * Gson-mapped top level of the tickers response. A non-null errorCode makes the parser ignore the
 * jackpots and report the error.
 */
package com.bralevo.middle.jackpot.network.data

import com.google.gson.annotations.SerializedName

data class JackpotTickersInfo(
    @SerializedName("casino")
    val casino: String?,
    @SerializedName("jackpots")
    val jackpots: List<JackpotValue>?,
    @SerializedName("errorCode")
    val errorCode: String?,
    @SerializedName("errorMsg")
    val errorMsg: String?
)
