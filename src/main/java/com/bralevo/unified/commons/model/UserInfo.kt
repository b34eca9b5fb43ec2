/*
 * Holds the player's state in mutable properties that other code reads and writes directly.
 * isLoggedIn changes only through setLoggedIn and setLoggedOut. Tag lookups and tag changes go
 * through playerTags, matching names without regard to case. The krise balance is also published
 * as a StateFlow.
 */
package com.bralevo.unified.commons.model

import com.bralevo.core.client.ums.info.PlayerTagData
import com.bralevo.middle.ums.message.data.GetPlayerInfoData
import com.bralevo.ums.common.types.authentication.notification.pojo.NotificationPlayerTagChangeInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The logged-in player as the app knows it: credentials, balances, player info and tags.
 */
class UserInfo {
    var isLoggedIn: Boolean = false
        private set
    var loginCredentials = LoginCredentials()
    val balanceInfo = BalanceInfo()
    var playerInfoData: GetPlayerInfoData? = null
    var advertiser: String? = null
    var playerCode: Long = 0
    var playerStatisticsData = PlayerStatistics()
    var playerTags: PlayerTags? = null
    var isFitToPlayConfirmed: Boolean? = null
    var tcVersionReference: String? = null
    var userGameplayPreference: UserGameplayPreference? = null

    val userId: String
        get() = playerInfoData?.userId.orEmpty()

    private val kriseBalanceState = MutableStateFlow(0L)
    val kriseBalanceSubject: StateFlow<Long> = kriseBalanceState
    /**
     * Reads and writes go straight to the flow, so kriseBalanceSubject collectors see each new
     * value; writing the current value again emits nothing.
     */
    var kriseBalance: Long
        get() = kriseBalanceState.value
        set(value) {
            kriseBalanceState.value = value
        }

    fun setLoggedIn() {
        isLoggedIn = true
    }

    /**
     * Clears only player info, tags, the fit-to-play answer and the krise balance; credentials,
     * balances, player code, statistics and the other fields keep their values.
     */
    fun setLoggedOut() {
        isLoggedIn = false
        playerInfoData = null
        playerTags = null
        isFitToPlayConfirmed = null
        kriseBalance = 0
    }

    fun hasTag(name: String?): Boolean = findTag(name) != null

    fun getTagValue(name: String?): String? = findTag(name)?.value

    /** Applies a tag change the server notified: a removed tag goes, another one is set. */
    fun updateTag(change: NotificationPlayerTagChangeInfo) {
        // Drops every tag with the notified name in any case, then appends the new tag. For
        // example, [VIP=1, other] with tag "vip" and value 2 becomes [other, vip=2]. A null
        // removed flag counts as set, and a null playerTags ends as just the new tag.
        val tags = playerTags?.tags?.filterNot { it.name.equals(change.tag, ignoreCase = true) }.orEmpty()
        val added = if (change.removed == true) emptyList() else listOf(PlayerTagData().apply {
            name = change.tag
            value = change.value
        })
        playerTags = PlayerTags(tags + added)
    }

    private fun findTag(name: String?) = playerTags?.tags?.firstOrNull { it.name.equals(name, ignoreCase = true) }

    /** The player's tags as last read from the server. */
    class PlayerTags(val tags: List<PlayerTagData>)

    /** The player's balances by type, in cents, and their currency. */
    class BalanceInfo {
        var currencyId: String = ""
        val balances: MutableMap<String, Balance> = LinkedHashMap()
        var totalBalance: Long = -1L
        var gameBalance: Long = -1L

        fun setBalance(balanceType: String, balance: Balance) {
            balances[balanceType] = balance
        }
    }
}
