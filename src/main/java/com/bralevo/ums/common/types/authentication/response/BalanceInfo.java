package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.system.common.types.galaxy.OGPMoneyInfo;
import java.io.Serializable;

/**
 * One balance of the player: its type and amount.
 */
public class BalanceInfo implements Serializable {
    public String balanceType;
    public OGPMoneyInfo balance;

    @Override
    public String toString() {
        return "BalanceInfo [" + "balanceType=" + balanceType + ", " + "balance=" + balance + "]";
    }
}
