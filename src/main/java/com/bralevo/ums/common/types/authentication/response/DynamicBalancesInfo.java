/*
 * Holds a list of BalanceInfo entries, each a balance type with its amount.
 * UMSGW_DynamicBalancesNotification sends it as its data.
 */
package com.bralevo.ums.common.types.authentication.response;

import java.io.Serializable;
import java.util.List;

/**
 * The player's balances after a change.
 */
public class DynamicBalancesInfo implements Serializable {
    public List<BalanceInfo> balances;

    @Override
    public String toString() {
        return "DynamicBalancesInfo [" + "balances=" + balances + "]";
    }
}
