/*
 * Holds the player's balances as a list of BalanceInfo. It has the same list shape as
 * DynamicBalancesInfo but is a different class.
 */
package com.bralevo.ums.common.types.wallet.notification;

import com.bralevo.ums.common.types.authentication.response.BalanceInfo;
import java.io.Serializable;
import java.util.List;

/**
 * The player's balances after a wallet change.
 */
public class NotifyBalanceChangeInfo implements Serializable {
    public List<BalanceInfo> balances;

    @Override
    public String toString() {
        return "NotifyBalanceChangeInfo [" + "balances=" + balances + "]";
    }
}
