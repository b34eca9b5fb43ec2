/*
 * Read-only view of a transfer: the amount as OGPMoneyInfo, the source and target balance types,
 * client platform and type, a transfer code, a date as a string, and promotional and admin text.
 */
package com.bralevo.ums.common.types.wallet.request;

import com.bralevo.system.common.types.galaxy.OGPMoneyInfo;

/** A transfer between two balance types of the player. */
public interface IInternalFundTransfer {
    String getAdminComment();

    OGPMoneyInfo getAmount();

    String getClientPlatform();

    String getClientType();

    String getInternalFundTransferCode();

    String getInternalFundTransferDate();

    /**
     * Returns a boxed Boolean, so callers must handle null as well as true and false.
     */
    Boolean getLoseBonus();

    String getPromotionalCode();

    String getSourceBalanceType();

    String getTargetBalanceType();
}
