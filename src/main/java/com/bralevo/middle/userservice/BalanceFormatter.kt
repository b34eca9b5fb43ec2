package com.bralevo.middle.userservice

import com.bralevo.middle.model.config.CurrencyFormat

/**
 * Writes an amount in cents the way the currency's format asks: two decimals, grouped thousands
 * and the currency sign before or after the number.
 */
class BalanceFormatter {

    fun centsToString(cents: Long, format: CurrencyFormat, currencySign: String): String {
        val sign = if (cents < 0) "-" else ""
        val absolute = Math.abs(cents)
        val whole = (absolute / 100).toString().reversed().chunked(3).joinToString(format.thousandsSeparator).reversed()
        val number = "$sign$whole${format.decimalSeparator}${"%02d".format(absolute % 100)}"
        val space = if (format.isSymbolSeparatedWithSpace) " " else ""
        return if (format.isSymbolPrefix) "$currencySign$space$number" else "$number$space$currencySign"
    }
}
