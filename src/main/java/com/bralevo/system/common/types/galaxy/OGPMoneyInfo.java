package com.bralevo.system.common.types.galaxy;

import java.io.Serializable;

/**
 * An amount of money in a currency.
 */
public class OGPMoneyInfo implements Serializable {
    public String currencyCode;
    public String amount;

    @Override
    public String toString() {
        return "OGPMoneyInfo [" + "currencyCode=" + currencyCode + ", " + "amount=" + amount + "]";
    }
}
