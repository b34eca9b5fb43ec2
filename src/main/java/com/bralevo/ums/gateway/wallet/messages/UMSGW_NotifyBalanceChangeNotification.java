/*
 * A notification carrying a NotifyBalanceChangeInfo payload, built on ResponseMessage like the
 * replies. Its ID comes from the MessagesEnum entry of the same name, and toString prints the
 * payload and the base text.
 */
package com.bralevo.ums.gateway.wallet.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.wallet.notification.NotifyBalanceChangeInfo;

/**
 * The player's wallet balances changed.
 */
public class UMSGW_NotifyBalanceChangeNotification extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_NotifyBalanceChangeNotification.getId();
    public NotifyBalanceChangeInfo data;

    public UMSGW_NotifyBalanceChangeNotification() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_NotifyBalanceChangeNotification [" + "data=" + data + ", " + super.toString() + "]";
    }
}
