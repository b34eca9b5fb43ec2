package com.bralevo.middle.digitalmembership

/**
 * An issued digital membership card: the page that shows it (and adds it to a wallet).
 */
data class DigitalCardModel(val url: String)
