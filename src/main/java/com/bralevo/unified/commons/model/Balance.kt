package com.bralevo.unified.commons.model

/**
 * One of the player's balances: the amount formatted for display, its translation key (name)
 * and the wallet's balance type.
 */
data class Balance(
    val formattedValue: String,
    val name: String?,
    val balanceType: String,
    /** The balance popup's row shows the "more" arrow (a row that opens a page, like KRise's). */
    val showMore: Boolean = false,
    /** Keys of the balance popup style's icon and value styles for this row. */
    val iconStyleName: String = "imageview:cell_icon",
    val textStyleName: String = "label:cell_value",
)
