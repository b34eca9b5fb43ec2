package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * How an amount in one currency is written.
 */
@JsonClass(generateAdapter = true)
data class CurrencyFormat(
    @Json(name = "symbol_prefix") val isSymbolPrefix: Boolean = true,
    @Json(name = "symbol_separated_with_space") val isSymbolSeparatedWithSpace: Boolean = false,
    @Json(name = "decimal_separator") val decimalSeparator: String = ".",
    @Json(name = "thousands_separator") val thousandsSeparator: String = ",",
)
