package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.IMessage;

/** Dispatched when the socket to the gateway has closed. */
public class DisconnectEvent implements IMessage {
}
