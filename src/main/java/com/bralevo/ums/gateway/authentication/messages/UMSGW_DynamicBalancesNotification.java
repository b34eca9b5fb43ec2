/*
 * Response message whose data is a DynamicBalancesInfo list of balances. ID is read from
 * MessagesEnum once when the class loads and passed to ResponseMessage with a second argument of
 * 0.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.DynamicBalancesInfo;

/**
 * The player's balances changed.
 */
public class UMSGW_DynamicBalancesNotification extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_DynamicBalancesNotification.getId();
    public DynamicBalancesInfo data;

    public UMSGW_DynamicBalancesNotification() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        // Prints the balance list first, then the base message summary.
        return "UMSGW_DynamicBalancesNotification [" + "data=" + data + ", " + super.toString() + "]";
    }
}
