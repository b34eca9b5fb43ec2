/*
 * Keeps the user's wallet, game and net-position balances in step with network notifications, and
 * formats amounts for display. subscribe registers handlers on the network manager. Each wallet
 * notification is converted to cents, filtered against the licensee balance config, formatted,
 * written into repository.userInfo.balanceInfo and pushed into an in-memory map held by a state
 * flow. The licensee's default balance type counts as the total balance: it also updates
 * totalBalance, sends a real_balance_update analytics event and feeds the total flow. Game balance
 * and net position have their own shared flows, and setDemoBalances resets everything to demo
 * values.
 */
package com.bralevo.middle.userservice

import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.data.Repository
import com.bralevo.middle.loyalty.Loyalty
import com.bralevo.middle.model.config.balance.getBalances
import com.bralevo.system.gateway.security.authentication.messages.GameDynamicBalanceChangeNotification
import com.bralevo.ums.common.types.authentication.response.DynamicBalancesInfo
import com.bralevo.ums.common.types.wallet.notification.NotifyBalanceChangeInfo
import com.bralevo.ums.common.types.wallet.response.GetPlayerGameSuiteInfoInfo
import com.bralevo.ums.gateway.authentication.messages.UMSGW_DynamicBalancesNotification
import com.bralevo.ums.gateway.wallet.messages.UMSGW_GetPlayerGameSuiteInfoResponse
import com.bralevo.ums.gateway.wallet.messages.UMSGW_NotifyBalanceChangeNotification
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.model.Balance
import com.bralevo.unified.commons.model.BalanceState
import com.bralevo.unified.commons.model.NetPosition
import com.bralevo.unified.network.NCNetworkManager
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.flowJust
import com.bralevo.unified.utils.coroutines.onNext

import java.math.BigDecimal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flowOf

class BalanceManager(
    private val repository: Repository,
    val analytics: Analytics,
    val loyalty: Loyalty
) : PriceFormatter {
    /**
     * Maps each balance type to its formatted Balance. Every change replaces the map with a
     * modified copy instead of mutating it, so collectors get a new map instance.
     */
    private val _balanceMapSharedFlow = MutableStateFlow<Map<String, Balance>>(emptyMap())
    private val balanceMapSharedFlow = _balanceMapSharedFlow.asStateFlow()

    /**
     * Only a signal that a batch of notification balances has been applied; consumers re-read
     * state through getUserBalance or getBalanceMapSharedFlow.
     */
    internal val balanceStateSharedFlow = MutableSharedFlow<Unit>()
    internal val totalBalanceSharedFlow = MutableSharedFlow<Long>()
    private val gameBalanceStateSharedFlow = MutableSharedFlow<BalanceState>()
    private val netPositionSharedFlow = MutableSharedFlow<NetPosition>()

    private val balanceFormatter = BalanceFormatter()

    /**
     * Uses the currency stored in the user's balance info; the overload below does the work with
     * that currency's configured format and sign.
     */
    fun formatMoney(cents: Long): String {
        val currencyId = repository.userInfo.balanceInfo.currencyId
        return formatMoney(cents, currencyId)
    }

    override fun formatMoney(cents: Long, currencyId: String): String {
        val format = repository.configs.currencyConfig.getCurrencyFormat(currencyId)
        val currencySign = repository.configs.currencyConfig.getCurrencySign(currencyId)
        return balanceFormatter.centsToString(cents, format, currencySign)
    }

    fun handleBalanceChangeNotification(info: NotifyBalanceChangeInfo) {
        info.balances.forEach { balance ->
            val balanceType = balance.balanceType
            val currencyId: String = balance.balance.currencyCode
            // The amount is scaled in BigDecimal, so 12.34 becomes 1234; toLong drops any digits
            // below cents instead of rounding them.
            val amountInCents = balance.balance.amount.toBigDecimal() * BigDecimal.valueOf(100L)
            handleBalanceChange(balanceType, currencyId, amountInCents.toLong())
        }
        // Sent once after the loop rather than per balance, even when every entry was filtered out
        // by needToHandleBalance.
        balanceStateSharedFlow.onNext()
    }

    // Баланс игровых токенов kingdoms_rise из данных игровых наборов
    fun handleBalanceChangeNotification(info: GetPlayerGameSuiteInfoInfo) {
        Logger.d("handleBalanceChangeNotification(kriseinfo) [${info.playerGameSuites}]")
        try {
            // Only the first suite with this code is read. A missing suite, token list, matching
            // token or amount leaves kriseBalance unchanged, and any exception is printed rather
            // than rethrown.
            val kriseInfo = info.playerGameSuites.firstOrNull { it.code == "kingdoms_rise" }
            val tokens = kriseInfo?.tokenBalances
            
            val tokenBalanceObj = tokens?.find { it.balanceType == "game_token_balance_by_context" }
            // Stored as the raw amount, not multiplied by 100 like the wallet handlers.
            val value = tokenBalanceObj?.balance?.amount?.toLong()
            if (value != null) {
                repository.userInfo.kriseBalance = value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handleBalanceChangeNotification(info: DynamicBalancesInfo) {
        info.balances.forEach { balance ->
            val balanceType = balance.balanceType
            val currencyId = balance.balance.currencyCode
            val amount = balance.balance.amount

            // Going through BigDecimal.valueOf(double) uses the double's shortest decimal form, so
            // 5.1 gives exactly 510 and not a value just below it.
            val amountInCents: BigDecimal = BigDecimal.valueOf(amount.toDouble()) * BigDecimal(100)

            handleBalanceChange(balanceType, currencyId, amountInCents.toLong())
        }
        balanceStateSharedFlow.onNext()
    }

    fun getBalanceStateFlow(): Flow<Unit> = balanceStateSharedFlow
    fun getBalanceMapSharedFlow() = balanceMapSharedFlow

    /**
     * A configured name wins. Otherwise the default type maps to the total-balance text key, and
     * any other type ends as an empty string through orEmpty.
     */
    fun getBalanceNameByType(balanceType: String): String {
        return getConfigBalances().let {
            when (balanceType) {
                in it -> it[balanceType]
                else -> if (isTotalBalance(balanceType)) "LOBBY_BALANCE_POPUP_TOTAL_BALANCE" else null
            }
        }.orEmpty()
    }

    /* Получение списка (TopPanel) parentRef связи type / balance */
    fun getButtonBalances(): Map<String, Balance?> {
        // For each configured entry, looks up the user's balance by that entry's buttonBalance
        // type. Values are null where the user has no such balance, and absent config gives an
        // empty map.
        return getBalances(
            repository.configs.balancesConfigs
        )?.allEntries?.associate { (key, value) ->
            key to repository.userInfo.balanceInfo.balances[value.buttonBalance]
        } ?: emptyMap()
    }

    /* Получение списка с PopUp parentRef связи type / balance */
    fun getPopUpHeaderBalances(): Map<String, Balance?> {
        // Same lookup as getButtonBalances, but it uses each entry's popupBalance type.
        return getBalances(
            repository.configs.balancesConfigs
        )?.allEntries?.associate { (key, value) ->
            key to repository.userInfo.balanceInfo.balances[value.popupBalance]
        } ?: emptyMap()
    }
    
    /* Получение списка балансов из настроек лицензиата */
    fun getConfigBalances(): Map<String, String> {
        return repository.configs.licenseeSettings.balances
    }

    /* Получение базового типа баланса из настроек лицензиата */
    fun getDefaultBalanceType(): String {
        return repository.configs.licenseeSettings.getDefaultBalanceType()
    }

    /* Получение балансов пользователя только для типов из настроек */
    fun getSplitBalances(): List<Balance> {
        val userBalance = getUserBalance()
        // Keeps the order of the config keys and drops types for which neither the wallet nor
        // loyalty holds a balance.
        return getConfigBalances().keys.mapNotNull { userBalance[it] }
    }

    /* Получение общего баланса в заданном формате */
    fun getTotalBalance(formatter: String?): String {
        val amount = repository.userInfo.balanceInfo.totalBalance

        // A negative total marks demo mode, because setDemoBalances stores -1, and returns
        // demo_game. Otherwise cents are divided by 100 before formatting, so 12345 with %.2f
        // gives 123.45.
        return if (amount < 0L) "demo_game" else (formatter ?: DEFAULT_BALANCE_FORMAT).format(amount / 100.0)
    }

    fun getTotalBalanceFlow(): Flow<Long> = totalBalanceSharedFlow

    fun getUserBalance(): Map<String, Balance> {
        val balanceMap = balanceMapSharedFlow.value
        val loyaltyBalanceMap = loyalty.getBalanceStateFlow().value

        // Loyalty entries are put last, so on a shared key they replace the wallet balance.
        return balanceMap.toMutableMap().apply { putAll(loyaltyBalanceMap) }
    }

    private fun handleBalanceChange(balanceType: String, currencyId: String, amountInCents: Long) {
        // Types that are neither the default type nor a licensee balance key never reach the
        // repository, the map or the total flow.
        if (!needToHandleBalance(balanceType)) return

        val balanceInfo = repository.userInfo.balanceInfo
        val value = formatMoney(amountInCents, currencyId)
        val type = getBalanceNameByType(balanceType)
        val balance = Balance(value, type, balanceType)

        // The repository is written before the flow emits, so anything reacting to the map finds
        // balanceInfo already updated.
        balanceInfo.setBalance(balanceType, balance)

        val balanceMap: MutableMap<String, Balance> = balanceMapSharedFlow.value.toMutableMap()
        balanceMap[balanceType] = balance
        _balanceMapSharedFlow.onNext(balanceMap)

        // The default type is matched case-insensitively. The analytics event carries both the
        // formatted string and the raw cents.
        if (isTotalBalance(balanceType)) {
            val event = Events.just("real_balance_update")
            event.withPlaceholder("{amount}", value)
            event.withPlaceholder("{amount_cents}", amountInCents.toString())
            event.withPlaceholder("{currency}", currencyId)
            analytics.sendEvent(event)

            balanceInfo.totalBalance = amountInCents
            totalBalanceSharedFlow.onNext(amountInCents)
        }
    }

    private fun handleGameBalanceChange(gameBalance: Long) {
        // Game balance is kept apart from the balance map and the total balance.
        repository.userInfo.balanceInfo.gameBalance = gameBalance
        gameBalanceStateSharedFlow.onNext(BalanceState(gameBalance))
    }

    private fun handleNetPositionChange(netPositionValue: Long, currencyId: String) {
        // Keeps both the raw cents and the formatted string for the given currency.
        val netPosition = NetPosition(netPositionValue, currencyId, formatMoney(netPositionValue, currencyId))
        netPositionSharedFlow.onNext(netPosition)
    }

    private fun isTotalBalance(balanceType: String): Boolean
        = getDefaultBalanceType().equals(balanceType, ignoreCase = true)

    private fun needToHandleBalance(balanceType: String): Boolean
         = isTotalBalance(balanceType) || getConfigBalances().containsKey(balanceType)

    fun onLogout() {
        // Demo values are applied only when the user is no longer marked as logged in.
        if (!repository.userInfo.isLoggedIn) {
            setDemoBalances()
        }
    }

    fun setDefaultCurrency() {
        setDemoBalances()
    }

    fun setDemoBalances() {
        val balanceInfo = repository.userInfo.balanceInfo

        balanceInfo.balances.clear()
        // The -1 is the demo marker that getTotalBalance turns into demo_game.
        balanceInfo.totalBalance = -1L

        // Emits an empty map, so subscribers drop every balance they were showing.
        _balanceMapSharedFlow.onNext(emptyMap())

        balanceInfo.currencyId = repository.configs.licenseeSettings.defaultCurrencyCode
        // The demo game balance is DEMO_BALANCE cents, which is 100000, shown as 1000.00.
        handleGameBalanceChange(DEMO_BALANCE)
    }

    fun subscribe(networkManager: NCNetworkManager) {
        networkManager.registerEventHandler({
            val data = it.data

            // typeBalance 0 or null updates the game balance, 4 updates the net position, and any
            // other value is ignored.
            if (data.typeBalance == 0 || data.typeBalance == null) {
                handleGameBalanceChange(data.balanceInCents.toLong())
            } else if (data.typeBalance == 4) {
                handleNetPositionChange(data.balanceInCents.toLong(), data.currency)
            }
        }, GameDynamicBalanceChangeNotification::class.java)

        networkManager.registerEventHandler({ notification ->
            val data = notification.data
            handleBalanceChangeNotification(data)
        }, UMSGW_GetPlayerGameSuiteInfoResponse::class.java)

        networkManager.registerEventHandler({ notification ->
            val data = notification.data
            handleBalanceChangeNotification(data)
        }, com.bralevo.ums.gateway.wallet.messages.UMSGW_NotifyBalanceChangeNotification::class.java)

        networkManager.registerEventHandler({ notification -> // Total Balance Handle
            val data = notification.data
            // Only the first entry matching the default type acts. It sets the game balance in
            // cents, or 0 if conversion throws, then passes the whole notification to
            // handleBalanceChangeNotification. The labelled return stops the loop, so this runs at
            // most once. With no match, nothing is applied, not even the other balances.
            data.balances?.forEach { balance ->
                val isTotalBalance = balance.balanceType.equals(getDefaultBalanceType(), ignoreCase = true)

                if (isTotalBalance) {
                    balance.balance?.let { balanceDetails ->
                        val totalBalance = try {
                            (BigDecimal.valueOf(balanceDetails.amount.toDouble()) * BigDecimal(100)).toLong() // Сумма в центах
                        } catch (e: Exception) {
                            0L
                        }
                        handleGameBalanceChange(totalBalance)
                        handleBalanceChangeNotification(data)
                        return@registerEventHandler
                    }
                }
            }

        }, UMSGW_DynamicBalancesNotification::class.java)
    }

    /**
     * The first inner flow builds a zero net position in the current currency. flattenConcat
     * collects that flow fully before switching to the live netPositionSharedFlow.
     */
    fun getNetPositionFlow(): Flow<NetPosition> = flowOf(
        flowJust {
            val currencyId = repository.userInfo.balanceInfo.currencyId
            NetPosition(0L, currencyId, formatMoney(0L, currencyId))
        }, netPositionSharedFlow
    ).flattenConcat()

    companion object {
        // Applied to the amount in main units, after cents are divided by 100.
        const val DEFAULT_BALANCE_FORMAT = "%.2f"
        const val DEMO_BALANCE = 100_000L
    }
}
