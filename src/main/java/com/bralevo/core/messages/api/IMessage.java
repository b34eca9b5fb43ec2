package com.bralevo.core.messages.api;

/**
 * Anything the network layer dispatches to event handlers: gateway messages and connection events.
 */
public interface IMessage {
}
