/*
 * Empty notification, a plain ResponseMessage rather than a synchronous one, that tells the client
 * its connection is being closed for inactivity.
 */
package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.ResponseMessage;

public class DisconnectDueToInActivityMessage extends ResponseMessage {
    public static Integer ID = MessagesEnum.DisconnectDueToInactivity.getId();
    public static final long serialVersionUID = -2761475982780511341L;

    public DisconnectDueToInActivityMessage() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        // Wraps the superclass text in the class label.
        return new StringBuilder("DisconnectDueToInActivityMessage [").append(super.toString()).append("]").toString();
    }
}
