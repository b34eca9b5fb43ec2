package com.bralevo.inbox.common.types;

import java.io.Serializable;

/**
 * An inbox event; payload holds the message details.
 */
public class InboxNotificationInfo implements Serializable {
    public String type;
    public Object payload;

    @Override
    public String toString() {
        return "InboxNotificationInfo [" + "type=" + type + ", " + "payload=" + payload + "]";
    }
}
