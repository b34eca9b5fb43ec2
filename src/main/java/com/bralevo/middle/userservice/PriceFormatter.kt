package com.bralevo.middle.userservice

/** Formats an amount in cents in a currency's format. */
interface PriceFormatter {
    fun formatMoney(cents: Long, currencyId: String): String
}
