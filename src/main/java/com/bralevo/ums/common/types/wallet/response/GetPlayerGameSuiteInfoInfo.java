/*
 * Wraps a list of PlayerGameSuiteInfo entries, each with a code and its token balances. toString
 * prints the whole list.
 */
package com.bralevo.ums.common.types.wallet.response;

import java.io.Serializable;
import java.util.List;

/**
 * The player's game suites.
 */
public class GetPlayerGameSuiteInfoInfo implements Serializable {
    public List<PlayerGameSuiteInfo> playerGameSuites;

    @Override
    public String toString() {
        return "GetPlayerGameSuiteInfoInfo [" + "playerGameSuites=" + playerGameSuites + "]";
    }
}
