/*
 * A notification carrying a LogoutInfo payload, built on ResponseMessage like the replies. Its ID
 * is read once from the same-named MessagesEnum entry, and toString shows the payload.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.notification.LogoutInfo;

/**
 * The server logged the player out.
 */
public class UMSGW_UMSLogoutNotification extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSLogoutNotification.getId();
    public LogoutInfo data;

    public UMSGW_UMSLogoutNotification() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_UMSLogoutNotification [" + "data=" + data + ", " + super.toString() + "]";
    }
}
