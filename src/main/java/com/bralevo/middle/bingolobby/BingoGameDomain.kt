package com.bralevo.middle.bingolobby

/** A bingo room as the lobby shows it; [name] identifies the room, [timeLeft] is in milliseconds. */
class BingoGameDomain(
    val name: String,
    val url: String,
    val displayName: String,
    val ticketName: String,
    val type: String,
    val timeLeft: Long,
    val currency: String,
    val prizesTotal: String?,
    val numOfUsers: String?,
    val cardPrice: String?,
    val jackpot: BingoGameJackpot,
    val features: List<BingoGameFeature>,
    val tabs: List<Int>
) {
    /** The icon of the room's game type, set by the lobby from the configured icons. */
    var gameTypeIcon: String = ""
}

/** The room's jackpot, its amounts formatted for display. */
class BingoGameJackpot(
    val active: Boolean,
    val name: String,
    val id: String,
    val stateAmount: String,
    val internalAccountType: String,
    val range: String?,
    val communityShare: String,
    val stakeAdjusted: String,
    val seedAndReseed: String,
    val contrib: String?,
    val multipleWinners: String?,
    val allocation: String?,
    val totalJackpotAmount: String?
)

class BingoGameFeature(val name: String)
