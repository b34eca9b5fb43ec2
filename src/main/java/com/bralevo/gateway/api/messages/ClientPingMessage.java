/*
 * Empty synchronous request the client sends as a ping. It is identified only by its MessagesEnum
 * id.
 */
package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.SynchronousRequestMessage;

public class ClientPingMessage extends SynchronousRequestMessage {
    public static Integer ID = MessagesEnum.ClientPing.getId();
    public static final long serialVersionUID = -2761475982780511341L;

    public ClientPingMessage() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        // Wraps the superclass text as "ClientPingMessage [...]".
        return new StringBuilder("ClientPingMessage [").append(super.toString()).append("]").toString();
    }
}
