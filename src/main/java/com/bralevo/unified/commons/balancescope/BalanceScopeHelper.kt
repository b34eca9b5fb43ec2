/*
 * Tracks one app-wide balance scope in a state flow that starts at a sentinel value. The update
 * methods pick a scope from lookup maps and publish it, and readers get it from the flow or as a
 * nullable current value.
 */
package com.bralevo.unified.commons.balancescope

import com.bralevo.unified.utils.coroutines.onNext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

object BalanceScopeHelper {

    const val UNSPECIFIED_BALANCE = "UNSPECIFIED_BALANCE"
    const val DEFAULT_BALANCE = "default"

    @JvmField
    val balanceScopeStateFlow = MutableStateFlow(UNSPECIFIED_BALANCE)

    fun updateBalanceScope(gameId: String?, balanceScopes: Map<String, String>) {
        // Tries the game's entry, then the "default" entry, then the sentinel, so a null gameId
        // with no "default" key publishes UNSPECIFIED_BALANCE.
        val balanceScope = balanceScopes[gameId]
            ?: balanceScopes[DEFAULT_BALANCE]
            ?: UNSPECIFIED_BALANCE
        balanceScopeStateFlow.onNext(balanceScope)
    }

    fun updateBalanceScope(
        gameId: String?,
        url: String?,
        balanceScopes: Map<String, String>,
        balanceMapping: Map<String, String>
    ) {
        // A match on the URL wins over any game-based scope.
        balanceScopeStateFlow.onNext(
            balanceMapping[url]
                ?: balanceScopes[gameId]
                ?: balanceScopes[DEFAULT_BALANCE]
                ?: UNSPECIFIED_BALANCE
        )
    }

    val balanceScopeFlow: Flow<String>
        get() = balanceScopeStateFlow

    // The unspecified sentinel is reported as no scope.
    val currentBalanceScope: String?
        get() = balanceScopeStateFlow.value.takeIf { it != UNSPECIFIED_BALANCE }
}
