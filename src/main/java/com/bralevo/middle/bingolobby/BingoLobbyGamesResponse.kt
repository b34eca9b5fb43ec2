/*
 * Builds a BingoGameDomain from a lobby Game. The jackpot block uses only the first jackpot in the
 * jackpot update, and money amounts go through the PriceFormatter. Missing values become localized
 * I18N texts, empty strings or zero. The feature list is mapped first, then filtered by the game's
 * ticketWallet flag.
 */
package com.bralevo.middle.bingolobby

import com.bralevo.middle.userservice.PriceFormatter
import com.bralevo.unified.commons.localization.I18N

/**
 * A null amount gives the not-available text, and so does a formatter that returns null. A null
 * currency is passed to the formatter as an empty string.
 */
fun formatMoney(formatter: PriceFormatter, amount: Long?, currency: String?): String =
    when (amount) {
        null -> I18N.get("LOBBY_BINGO_JACKPOT_NOT_AVAILABLE")
        else -> {
            formatter.formatMoney(cents = amount, currencyId = currency.orEmpty())
                ?: I18N.get("LOBBY_BINGO_JACKPOT_NOT_AVAILABLE")
        }
    }

/**
 * Turns a fraction into a whole percentage. For example, 0.255 becomes 25.5 after the point moves
 * two places, and toInt truncates it to "25%".
 */
fun Double.percents(): String = "${this.toBigDecimal().movePointRight(2).toInt()}%"

fun Game.map(priceFormatter: PriceFormatter): BingoGameDomain {
    val singleJackpot = jackpotUpdate?.jackpotList?.firstOrNull()
    val listTriggers = singleJackpot?.jackpotTriggers?.list
    // With exactly one trigger, its range is used whatever its variant. With several, the first
    // one whose variantType matches the game's variantType is used. If none matches, the range
    // stays null.
    val thresholdRange = if (listTriggers == null) {
        null
    } else {
        if (listTriggers.size == 1) listTriggers.firstOrNull()?.thresholdRange
        else listTriggers.firstOrNull { it.variantType == state?.bingoGame?.variantType }?.thresholdRange
    }
    // timeleft is multiplied by 1000 (90 gives 90000) and is 0 when missing. Tabs are
    // comma-separated integers; spaces around them and empty entries are skipped.
    return BingoGameDomain(
        name = this.name.orEmpty(),
        url = this.cleanUrl.orEmpty(),
        displayName = this.displayName.orEmpty(),
        ticketName = this.state?.bingoGame?.ticketname.orEmpty(),
        type = this.gameType.orEmpty(),
        timeLeft = (this.state?.bingoGame?.timeleft?.toLong() ?: 0L) * 1000L,
        currency = this.state?.bingoGame?.currency.orEmpty(),
        prizesTotal = this.state?.bingoGame?.prizestotal,
        numOfUsers = this.state?.bingoGame?.numofusers,
        cardPrice = this.state?.bingoGame?.cardprice,
        jackpot = BingoGameJackpot(
            active = singleJackpot?.active == true,
            name = singleJackpot?.name.orEmpty(),
            id = (singleJackpot?.id ?: 0L).toString(),
            stateAmount = formatMoney(priceFormatter, singleJackpot?.amount, singleJackpot?.currency),
            internalAccountType = singleJackpot?.internalAccountType ?: I18N.get("LOBBY_BINGO_JACKPOT_CASH"),
            range = thresholdRange,
            communityShare = singleJackpot?.communityPlayerSplitConfig?.communityShare?.percents()
                ?: I18N.get("LOBBY_BINGO_JACKPOT_NOT_AVAILABLE"),
            stakeAdjusted = when (singleJackpot?.communityPlayerSplitConfig?.stakeAdjusted) {
                true -> I18N.get("LOBBY_BINGO_JACKPOT_PROPORTIONAL")
                false -> I18N.get("LOBBY_BINGO_JACKPOT_EQUAL")
                else -> I18N.get("LOBBY_BINGO_JACKPOT_COMMUNITY_SHARE_DEFAULT")
            },
            seedAndReseed = formatMoney(priceFormatter, singleJackpot?.seed, singleJackpot?.currency) + " / " +
                formatMoney(priceFormatter, singleJackpot?.reseed, singleJackpot?.currency),
            contrib = singleJackpot?.contrib?.percents(),
            multipleWinners = when {
                // The multiple-winners text is set only when splitPrice is exactly true; false or
                // null leaves it null.
                singleJackpot?.splitPrice == true -> I18N.get("LOBBY_BINGO_JACKPOT_MULTIPLE_WINNERS_TEXT")
                else -> null
            },
            allocation = singleJackpot?.allocation,
            totalJackpotAmount = singleJackpot?.totalJackpotAmount
        ),
        features = with(state?.bingoGame?.features?.featureList) {
            // Inside this with block, this is the feature list, so a missing list yields an empty
            // feature list.
            if (this == null) {
                emptyList<BingoGameFeature>()
            } else {
                // Entries with a null feature are dropped. Passing this@map hands the Game itself
                // to the filter, so its ticketWallet decides what is kept.
                mapNotNull { it.feature?.let { BingoGameFeature(it) } }.filterTicketsForAnonymousUser(this@map)
            }
        },
        tabs = (this.tabs?.split(",") ?: emptyList()).mapNotNull { it.trim().toIntOrNull() }
    )
}


/**
 * Removes features named "Free Tickets" (case-insensitive), but only when ticketWallet is exactly
 * false. Null or true keeps every feature.
 */
private fun List<BingoGameFeature>.filterTicketsForAnonymousUser(game: Game): List<BingoGameFeature> {
    val hideFreeTickets = game.ticketWallet == false
    return filter {
        when  {
            hideFreeTickets && it.name.equals("Free Tickets", ignoreCase = true) -> false
            else -> true
        }
    }
}
