/*
 * Inbox notification message whose public data field holds the event; toString adds the base
 * message's own text.
 */
package com.bralevo.inbox.gateway.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.inbox.common.types.InboxNotificationInfo;

/**
 * Something happened in the player inbox.
 */
public class INBOX_ReceiveNotification extends ResponseMessage {
    /**
     * A public static Integer ID is what TypeResolver.addType reads to map this class to its id.
     */
    public static final Integer ID = MessagesEnum.INBOX_ReceiveNotification.getId();
    public InboxNotificationInfo data;

    public INBOX_ReceiveNotification() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "INBOX_ReceiveNotification [" + "data=" + data + ", " + super.toString() + "]";
    }
}
