/*
 * Pairs a suite code with a list of token balances. It reuses the BalanceInfo shape, a balance
 * type plus an OGPMoneyInfo amount, that DynamicBalancesInfo also lists.
 */
package com.bralevo.ums.common.types.wallet.response;

import com.bralevo.ums.common.types.authentication.response.BalanceInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Token balances of one game suite.
 */
public class PlayerGameSuiteInfo implements Serializable {
    public String code;
    public List<BalanceInfo> tokenBalances;

    @Override
    public String toString() {
        return "PlayerGameSuiteInfo [" + "code=" + code + ", " + "tokenBalances=" + tokenBalances + "]";
    }
}
