package com.bralevo.middle.loyalty

import android.content.Context
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.model.Balance
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Loyalty balances would come from a loyalty SDK. No loyalty SDK is part of this build, so the
 * balance map stays empty and the lobby shows the wallet balances alone.
 */
class LoyaltyImpl(private val context: Context, private val middleLayer: MiddleLayer) : Loyalty {

    private val balances = MutableStateFlow<Map<String, Balance>>(emptyMap())

    override fun getBalanceStateFlow(): StateFlow<Map<String, Balance>> = balances.asStateFlow()

    override fun init() {
        balances.value = emptyMap()
    }

    override fun isAnyActiveSdkWithBalance(): Boolean = balances.value.isNotEmpty()

    override fun onResume() {}

    override fun onPause() {}
}
