package com.bralevo.core.client.api;

/**
 * Receives the events and messages of one class from the connector's event manager.
 */
public interface IEventHandler<T> {
    void onEvent(T event);
}
