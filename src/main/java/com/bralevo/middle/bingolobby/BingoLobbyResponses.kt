/*
 * Maps the lobby server's XML onto plain classes for Simple XML. Every constructor parameter has a
 * default, so Kotlin also emits a no-argument constructor, and the annotations sit on the backing
 * fields. The three answer classes share the root name Response, so the caller decides which class
 * a document is read as. A lobby answer wraps its Game entries in a Games element. Inside a Game,
 * State leads to BingoGame and its Features, and JackpotUpdate leads to each Jackpot with its
 * Triggers and community split. An absent attribute or element is left null, or false for
 * SetPlatform.success.
 */
package com.bralevo.middle.bingolobby

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/*
 * The bingo lobby server's XML answers. Unknown content is ignored and every part is optional.
 */

@Root(name = "Error", strict = false)
class BingoError(@field:Attribute(name = "code", required = false) var code: String? = null)

/** Answer to UpdateLobby: the rooms with their next game and jackpot, and the lobby tabs. */
@Root(name = "Response", strict = false)
class BingoLobbyGamesResponse(
    @field:Element(name = "Error", required = false) var error: BingoError? = null,
    @field:ElementList(name = "Games", entry = "Game", required = false) var games: List<Game>? = null,
    @field:Element(name = "Tabs", required = false) var tabs: BingoTabsModel? = null
)

/** Answer to LobbyRoomInformation. */
@Root(name = "Response", strict = false)
class BingoDetailsResponse(
    @field:Element(name = "Error", required = false) var error: BingoError? = null,
    @field:Element(name = "Game", required = false) var game: Game? = null
)

/**
 * Answer to setting the platform. Only the success flag of the SetPlatform element is mapped, and
 * no Error element is read.
 */
@Root(name = "Response", strict = false)
class SetPlatformResponse(
    @field:Element(name = "SetPlatform", required = false) var setPlatform: SetPlatform? = null
) {
    /**
     * A primitive Boolean with default false, so an element without the success attribute reads
     * the same as success="false".
     */
    @Root(name = "SetPlatform", strict = false)
    class SetPlatform(@field:Attribute(name = "success", required = false) var success: Boolean = false)
}

/**
 * One room. The tabs string is kept exactly as sent and is not split here. ticketWallet is
 * nullable, so an absent attribute stays distinct from false.
 */
@Root(name = "Game", strict = false)
class Game(
    @field:Attribute(name = "name", required = false) var name: String? = null,
    @field:Attribute(name = "cleanUrl", required = false) var cleanUrl: String? = null,
    @field:Attribute(name = "displayName", required = false) var displayName: String? = null,
    @field:Attribute(name = "gameType", required = false) var gameType: String? = null,
    /** Comma-separated tab ids. */
    @field:Attribute(name = "tabs", required = false) var tabs: String? = null,
    @field:Attribute(name = "ticketWallet", required = false) var ticketWallet: Boolean? = null,
    @field:Element(name = "State", required = false) var state: State? = null,
    @field:Element(name = "JackpotUpdate", required = false) var jackpotUpdate: JackpotUpdate? = null
) {
    /**
     * Only wraps the BingoGame element, and state is null when the room sends no State.
     */
    @Root(name = "State", strict = false)
    class State(@field:Element(name = "BingoGame", required = false) var bingoGame: BingoGame? = null)

    /**
     * Apart from timeleft, which is parsed to an Int, the prizes, user count and card price are
     * kept as raw attribute text, so parsing and formatting are left to whoever reads them.
     */
    @Root(name = "BingoGame", strict = false)
    class BingoGame(
        @field:Attribute(name = "ticketname", required = false) var ticketname: String? = null,
        /** Seconds until the game starts. */
        @field:Attribute(name = "timeleft", required = false) var timeleft: Int? = null,
        @field:Attribute(name = "currency", required = false) var currency: String? = null,
        @field:Attribute(name = "prizestotal", required = false) var prizestotal: String? = null,
        @field:Attribute(name = "numofusers", required = false) var numofusers: String? = null,
        @field:Attribute(name = "cardprice", required = false) var cardprice: String? = null,
        @field:Attribute(name = "variantType", required = false) var variantType: String? = null,
        @field:Element(name = "Features", required = false) var features: Features? = null
    )

    /**
     * inline = true: the Feature elements sit directly inside Features with no extra wrapper,
     * unlike the Games list of the lobby answer.
     */
    @Root(name = "Features", strict = false)
    class Features(@field:ElementList(entry = "Feature", inline = true, required = false) var featureList: List<Feature>? = null)

    /**
     * The field is called feature, but it holds the name attribute of one Feature element.
     */
    @Root(name = "Feature", strict = false)
    class Feature(@field:Attribute(name = "name", required = false) var feature: String? = null)

    /**
     * Like Features, this is an inline list: each Jackpot is a direct child of JackpotUpdate.
     */
    @Root(name = "JackpotUpdate", strict = false)
    class JackpotUpdate(@field:ElementList(entry = "Jackpot", inline = true, required = false) var jackpotList: List<Jackpot>? = null)

    /**
     * Ids, amounts and seeds are typed Long and contrib is typed Double, while allocation and
     * totalJackpotAmount stay as text. Because amount is in cents, 12345 means 123.45 of the
     * currency.
     */
    @Root(name = "Jackpot", strict = false)
    class Jackpot(
        @field:Attribute(name = "active", required = false) var active: Boolean? = null,
        @field:Attribute(name = "name", required = false) var name: String? = null,
        @field:Attribute(name = "id", required = false) var id: Long? = null,
        /** In cents. */
        @field:Attribute(name = "amount", required = false) var amount: Long? = null,
        @field:Attribute(name = "currency", required = false) var currency: String? = null,
        @field:Attribute(name = "internalAccountType", required = false) var internalAccountType: String? = null,
        @field:Attribute(name = "seed", required = false) var seed: Long? = null,
        @field:Attribute(name = "reseed", required = false) var reseed: Long? = null,
        /** A fraction, 0.1 for 10%. */
        @field:Attribute(name = "contrib", required = false) var contrib: Double? = null,
        @field:Attribute(name = "splitPrice", required = false) var splitPrice: Boolean? = null,
        @field:Attribute(name = "allocation", required = false) var allocation: String? = null,
        @field:Attribute(name = "totalJackpotAmount", required = false) var totalJackpotAmount: String? = null,
        @field:Element(name = "Triggers", required = false) var jackpotTriggers: Triggers? = null,
        @field:Element(name = "CommunityPlayerSplitConfig", required = false)
        var communityPlayerSplitConfig: CommunityPlayerSplitConfig? = null
    )

    /**
     * Each Trigger is a direct child of Triggers. The Jackpot field that points here is named
     * jackpotTriggers.
     */
    @Root(name = "Triggers", strict = false)
    class Triggers(@field:ElementList(entry = "Trigger", inline = true, required = false) var list: List<Trigger>? = null)

    /**
     * thresholdRange is kept as raw attribute text, and nothing here parses it into bounds.
     */
    @Root(name = "Trigger", strict = false)
    class Trigger(
        @field:Attribute(name = "variantType", required = false) var variantType: String? = null,
        @field:Attribute(name = "thresholdRange", required = false) var thresholdRange: String? = null
    )

    /**
     * Absent attributes stay null, which differs from a share of 0 or from stakeAdjusted being
     * false.
     */
    @Root(name = "CommunityPlayerSplitConfig", strict = false)
    class CommunityPlayerSplitConfig(
        /** A fraction, 0.5 for 50%. */
        @field:Attribute(name = "communityShare", required = false) var communityShare: Double? = null,
        @field:Attribute(name = "stakeAdjusted", required = false) var stakeAdjusted: Boolean? = null
    )
}
