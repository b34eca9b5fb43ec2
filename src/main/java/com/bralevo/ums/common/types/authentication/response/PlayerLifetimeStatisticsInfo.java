package com.bralevo.ums.common.types.authentication.response;

import java.io.Serializable;

/**
 * What the player did over the account's lifetime; amounts are decimal strings.
 */
public class PlayerLifetimeStatisticsInfo implements Serializable {
    public String totalWagered;
    public String totalDeposited;

    @Override
    public String toString() {
        return "PlayerLifetimeStatisticsInfo [" + "totalWagered=" + totalWagered + ", " + "totalDeposited=" + totalDeposited + "]";
    }
}
