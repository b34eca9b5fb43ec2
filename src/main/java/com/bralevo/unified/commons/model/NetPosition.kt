/*
 * Holds a money amount in cents with its currency and display string; toString prints the strings
 * in quotes.
 */
package com.bralevo.unified.commons.model

data class NetPosition(
    val cents: Long,
    val currency: String,
    val formattedValue: String
) {
    override fun toString(): String {
        return "NetPosition(cents=$cents, currency='$currency', formattedValue='$formattedValue')"
    }
}
