/*
 * Network layer facade: connection control, an offline flag, event handlers keyed by message
 * class, and gateway service implementations from a factory made for a connector.
 */
package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.IMessage;

public interface INetworkManager {
    void connect();

    void disconnect();

    boolean isOffline();

    void setOffline(boolean offline);

    <T extends IMessage> void registerEventHandler(IEventHandler<T> handler, Class<T> eventClass);

    <T extends IMessage> void clearMessageHandlers(Class<T> eventClass);

    <T> T getServiceImplementation(Class<T> serviceClass);

    IServiceFactory createServiceFactory(IConnector connector);
}
