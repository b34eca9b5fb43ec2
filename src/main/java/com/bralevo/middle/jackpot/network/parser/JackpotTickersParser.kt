/*
 * Turns a JSON tickers response into Jackpots. parse decodes the body with Gson into
 * JackpotTickersInfo. transformJackpotList then flattens each pool into one JackpotInfo per game
 * id, keeping only the balance in the configured currency, scaled by 100 and tagged with the
 * configured step. A response carrying an errorCode yields an empty Jackpots after an analytics
 * event that holds that code.
 */
package com.bralevo.middle.jackpot.network.parser

import com.google.gson.Gson
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.jackpot.JackpotManager.JackpotInfo
import com.bralevo.middle.jackpot.JackpotManager.Jackpots
import com.bralevo.middle.jackpot.network.JackpotParser
import com.bralevo.middle.jackpot.network.data.JackpotTickersInfo
import com.bralevo.middle.jackpot.network.data.JackpotValue
import com.bralevo.unified.commons.analytics.Events

import okhttp3.ResponseBody

/**
 * Parser for json response from Jackpot server.
 */
class JackpotTickersParser(
    @JvmField val analytics: Analytics,
    @JvmField val currency: String,
    @JvmField val jackpotTickersStep: Double
) : JackpotParser {

    override fun parse(responseBody: ResponseBody): Jackpots {
        // Reading the body as a string consumes it, so a body can be parsed only once.
        val jackpotTickersInfo = Gson().fromJson(responseBody.string(), JackpotTickersInfo::class.java)
        if (jackpotTickersInfo.errorCode == null) {
            return jackpotTickersInfo.jackpots
                ?.let {
                    Jackpots(transformJackpotList(it))
                } ?: Jackpots.empty()
        }
        analytics.sendEvent(Events.just("jp_3rd_party_endpoint_error").apply {
            withPlaceholder("{error_code}", jackpotTickersInfo.errorCode)
        })
        return Jackpots.empty()
    }

    fun transformJackpotList(jackpotList: List<JackpotValue>): List<JackpotInfo> {

        val result = mutableListOf<JackpotInfo>()

        for (sourceJackpot in jackpotList) {
            for (sourceJackpotGame in sourceJackpot.gameIds) {
                // Only the first balance in the matching currency counts. Its amount moves two
                // decimal places right, so 12.34 becomes 1234 after toLong, and a pool without
                // that currency gives null.
                val transformedAmount = sourceJackpot.balances
                    .firstOrNull { it.currencyCode == currency }
                    ?.let { it.amount.toBigDecimal().movePointRight(2) }

                val existingJackpot = result.firstOrNull { it.jackpotId == sourceJackpotGame }
                // A game id that is already present keeps its step, but its value at key 0 is
                // overwritten by this later pool. If this pool has no matching balance, the entry
                // stays as it was.
                if (existingJackpot != null) {
                    transformedAmount?.let {
                        result
                            .firstOrNull { item -> item.jackpotId == sourceJackpotGame }
                            ?.values?.put(0, it.toLong())
                    }
                } else {
                    // A game met for the first time without a matching balance is left out of the
                    // result.
                    if (transformedAmount != null) {
                        result.add(
                            JackpotInfo(sourceJackpotGame)
                                .apply {
                                    values.put(0, transformedAmount.toLong())
                                    step = jackpotTickersStep
                                }
                        )
                    }
                }
            }
        }

        return result
    }
}
