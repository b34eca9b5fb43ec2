/*
 * Notification that no further connections are accepted, carrying a countDown value. Its ID is
 * final, unlike most other messages in this package.
 */
package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.ResponseMessage;

public class NoMoreConnectionsNotification extends ResponseMessage {
    public static final Integer ID = MessagesEnum.NoMoreConnectionsNotification.getId();
    public static final long serialVersionUID = 6969208194157194200L;
    /**
     * Primitive long, so it reads 0 when the no-argument constructor is used.
     */
    public long countDown;

    public NoMoreConnectionsNotification() {
        super(ID, 0);
    }

    public NoMoreConnectionsNotification(long countDown) {
        super(ID, 0);
        this.countDown = countDown;
    }

    public long getCountDown() {
        return this.countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NoMoreConnectionsNotification [countDown=");
        // Produces, for example, "NoMoreConnectionsNotification [countDown=30, " followed by the
        // superclass text and "]".
        sb.append(this.countDown);
        sb.append(", ");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }
}
