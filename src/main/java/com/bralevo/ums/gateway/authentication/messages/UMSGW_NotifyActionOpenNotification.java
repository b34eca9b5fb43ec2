/*
 * Carries a NotifyActionOpenInfo payload. It shares the reply base class ResponseMessage and gets
 * its ID from the same-named MessagesEnum entry. Its toString wraps the payload and the base text
 * in brackets after the class name.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.notification.NotifyActionOpenInfo;

/**
 * The server opened an action in the window session.
 */
public class UMSGW_NotifyActionOpenNotification extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_NotifyActionOpenNotification.getId();
    public NotifyActionOpenInfo data;

    public UMSGW_NotifyActionOpenNotification() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_NotifyActionOpenNotification [" + "data=" + data + ", " + super.toString() + "]";
    }
}
