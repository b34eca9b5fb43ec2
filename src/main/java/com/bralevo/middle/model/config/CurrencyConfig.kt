package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Currency formats, signs and bingo regions by currency id; "default" answers for a currency not listed.
 */
@JsonClass(generateAdapter = true)
class CurrencyConfig(
    @Json(name = "formats") val formats: Map<String, CurrencyFormat> = emptyMap(),
    @Json(name = "signs") val signs: Map<String, String> = emptyMap(),
    @Json(name = "bingo_regions") val bingoRegions: Map<String, String> = emptyMap(),
) {
    fun getCurrencyFormat(currencyId: String): CurrencyFormat =
        formats[currencyId] ?: formats[DEFAULT] ?: CurrencyFormat()

    /** The currency's sign, else the id itself. */
    fun getCurrencySign(currencyId: String): String = signs[currencyId] ?: currencyId

    fun getBingoRegionForCurrency(currencyId: String): String =
        bingoRegions[currencyId] ?: bingoRegions[DEFAULT].orEmpty()

    companion object {
        const val DEFAULT = "default"
    }
}
