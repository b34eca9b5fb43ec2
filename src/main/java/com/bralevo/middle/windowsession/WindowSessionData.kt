package com.bralevo.middle.windowsession

/**
 * What a window session subscribes to: the balances, actions, player data, bonus events and
 * player tags the server is to notify about while the session lasts.
 */
class WindowSessionData {
    var sessionId: String = ""
    var name: String = ""
    var gameType: String? = null
    var subBalanceTypes: List<String>? = null
    var subActionTypes: List<String>? = null
    var subRequestedPlayerData: List<String>? = null
    var subBonusEvents: List<String>? = null
    var subPlayerTagsData: List<String>? = null

    class Builder {
        val data = WindowSessionData()
    }
}
