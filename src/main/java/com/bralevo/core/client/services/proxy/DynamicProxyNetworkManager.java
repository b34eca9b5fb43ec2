/*
 * Network manager that forwards disconnects and handler registration to one connector, and leaves
 * connect and the service factory to subclasses. The factory is built on the first
 * getServiceImplementation call and reused for every later service class.
 */
package com.bralevo.core.client.services.proxy;

import com.bralevo.core.client.api.IConnector;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.core.client.api.IServiceFactory;
import com.bralevo.core.messages.api.IMessage;

/**
 * Network manager over one connector. Service interfaces are served by the factory that the
 * subclass creates for the connector.
 */
public abstract class DynamicProxyNetworkManager implements INetworkManager {
    private final IConnector mConnector;
    private IServiceFactory serviceFactory;
    /**
     * Volatile so a flag set on one thread is seen by others; the methods here only store and
     * return it.
     */
    private volatile boolean offline;

    /**
     * The int argument is not kept.
     */
    public DynamicProxyNetworkManager(IConnector connector, int ignored) {
        this.mConnector = connector;
    }

    @Override
    public void disconnect() {
        mConnector.disconnect();
    }

    @Override
    public boolean isOffline() {
        return offline;
    }

    @Override
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    @Override
    public <T extends IMessage> void registerEventHandler(IEventHandler<T> handler, Class<T> eventClass) {
        mConnector.addEventHandler(handler, eventClass);
    }

    @Override
    public <T extends IMessage> void clearMessageHandlers(Class<T> eventClass) {
        mConnector.clearEventHandlers(eventClass);
    }

    @Override
    public synchronized <T> T getServiceImplementation(Class<T> serviceClass) {
        // Created lazily under the instance lock, so concurrent first calls build a single
        // factory.
        if (serviceFactory == null) {
            serviceFactory = createServiceFactory(mConnector);
        }
        return serviceFactory.getServiceImplementation(serviceClass);
    }
}
