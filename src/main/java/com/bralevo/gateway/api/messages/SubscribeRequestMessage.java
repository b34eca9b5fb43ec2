/*
 * Empty subscribe request identified only by its id. It keeps the inherited toString.
 */
package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.RequestMessage;

public class SubscribeRequestMessage extends RequestMessage {
    public static Integer ID = MessagesEnum.SubscribeRequest.getId();
    public static final long serialVersionUID = 7004370569930418611L;

    public SubscribeRequestMessage() {
        super(ID, 0);
    }
}
