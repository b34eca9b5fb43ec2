package com.bralevo.ums.common.types.authentication.response;

import java.io.Serializable;

/**
 * What the player did over the account's lifetime; amounts are decimal strings.
 */
public class PlayerLifetimeStatisticsInfo implements Serializable {
    public String totalWagered;
    public String totalDeposited;
    /** Bets and wins on sports betting (SB) and casino, in total and this month. */
    public String totalBetsSB;
    public String totalWinsSB;
    public String totalBetsCasino;
    public String totalWinsCasino;
    public String monthlyBetsSB;
    public String monthlyWinsSB;
    public String monthlyBetsCasino;
    public String monthlyWinsCasino;

    @Override
    public String toString() {
        return "PlayerLifetimeStatisticsInfo [" + "totalWagered=" + totalWagered + ", " + "totalDeposited=" + totalDeposited + "]";
    }
}
