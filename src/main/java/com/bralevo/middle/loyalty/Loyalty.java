package com.bralevo.middle.loyalty;

import com.bralevo.unified.commons.model.Balance;

import java.util.Map;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Balances held by loyalty SDKs, shown next to the wallet balances and keyed like them.
 */
public interface Loyalty {
    StateFlow<Map<String, Balance>> getBalanceStateFlow();

    void init();

    boolean isAnyActiveSdkWithBalance();

    void onResume();

    void onPause();
}
