/*
 * Holds one in-game balance update: a numeric balance type, an amount in cents as a Long, and a
 * currency. GameDynamicBalanceChangeNotification carries it as its data, and each boxed field can
 * be null.
 */
package com.bralevo.system.common.types.galaxy;

import java.io.Serializable;

/**
 * A balance change inside a game.
 */
public class GameDynamicBalanceInfo implements Serializable {
    public Integer typeBalance;
    public Long balanceInCents;
    public String currency;

    @Override
    public String toString() {
        return "GameDynamicBalanceInfo [" + "typeBalance=" + typeBalance + ", " + "balanceInCents=" + balanceInCents + ", " + "currency=" + currency + "]";
    }
}
