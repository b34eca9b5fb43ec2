package com.bralevo.middle.model.config.balance

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One balance of the header: its style, and which of the player's balances its button and its
 * popup row show.
 */
@JsonClass(generateAdapter = true)
class BalanceConfig : Style() {
    @Json(name = "string:button_balance")
    var buttonBalance: String? = null

    @Json(name = "string:popup_balance")
    var popupBalance: String? = null
}

/**
 * The balances the lobby shows, in config order: the "default" set, or the first set when the
 * config has none under that name. Null when there is no set.
 */
fun getBalances(balancesConfigs: Map<String, OrderedJSONObject<BalanceConfig>>?): OrderedJSONObject<BalanceConfig>? =
    balancesConfigs?.let { it[DEFAULT_BALANCES] ?: it.values.firstOrNull() }

private const val DEFAULT_BALANCES = "default"
