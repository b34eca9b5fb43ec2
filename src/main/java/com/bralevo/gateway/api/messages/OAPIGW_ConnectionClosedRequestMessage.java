/*
 * Empty request message that reports a closed connection. It has no payload and is identified only
 * by its MessagesEnum id.
 */
package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.RequestMessage;

public class OAPIGW_ConnectionClosedRequestMessage extends RequestMessage {
    public static Integer ID = MessagesEnum.OAPIGW_ConnectionClosedRequestMessage.getId();
    public static final long serialVersionUID = -5118719976998549218L;

    public OAPIGW_ConnectionClosedRequestMessage() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        // Wraps the superclass text in the class label.
        return new StringBuilder("OAPIGW_ConnectionClosedRequestMessage [").append(super.toString()).append("]").toString();
    }
}
