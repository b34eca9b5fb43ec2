package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.IMessage;

/**
 * A connection to the gateway that delivers what it receives to registered event handlers.
 */
public interface IConnector {
    <T extends IMessage> void addEventHandler(IEventHandler<T> handler, Class<T> eventClass);

    <T extends IMessage> void clearEventHandlers(Class<T> eventClass);

    void disconnect();
}
