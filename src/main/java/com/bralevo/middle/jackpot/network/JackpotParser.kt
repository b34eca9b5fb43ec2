package com.bralevo.middle.jackpot.network

import com.bralevo.middle.jackpot.JackpotManager.Jackpots
import okhttp3.ResponseBody

/**
 * Turns the body of a jackpot server answer into the jackpots it lists.
 */
interface JackpotParser {
    fun parse(responseBody: ResponseBody): Jackpots
}
