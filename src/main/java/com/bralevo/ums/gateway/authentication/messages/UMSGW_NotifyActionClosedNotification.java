/*
 * Although this is a notification, it extends ResponseMessage like the replies do. Its payload is
 * a NotifyActionClosedInfo and its ID is the MessagesEnum entry of the same name, read once at
 * class load and passed with 0 to the base constructor.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.notification.NotifyActionClosedInfo;

/**
 * The server closed an action.
 */
public class UMSGW_NotifyActionClosedNotification extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_NotifyActionClosedNotification.getId();
    public NotifyActionClosedInfo data;

    public UMSGW_NotifyActionClosedNotification() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_NotifyActionClosedNotification [" + "data=" + data + ", " + super.toString() + "]";
    }
}
