/*
 * Empty ping sent from the server as a ResponseMessage. Its only identity is the MessagesEnum id.
 */
package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.ResponseMessage;

public class ServerPingMessage extends ResponseMessage {
    public static Integer ID = MessagesEnum.ServerPing.getId();
    public static final long serialVersionUID = -3974280810401579674L;

    public ServerPingMessage() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        // Wraps the superclass text in the class label.
        return new StringBuilder("ServerPingMessage [").append(super.toString()).append("]").toString();
    }
}
