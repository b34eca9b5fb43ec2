/*
 * Empty pong request that answers a server ping. It carries only its MessagesEnum id.
 */
package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.RequestMessage;

public class ServerPongMessage extends RequestMessage {
    public static Integer ID = MessagesEnum.ServerPong.getId();
    public static final long serialVersionUID = -2761475982780511341L;

    public ServerPongMessage() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        // Wraps the superclass text in the class label.
        return new StringBuilder("ServerPongMessage [").append(super.toString()).append("]").toString();
    }
}
