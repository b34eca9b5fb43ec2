package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.IMessage;

/** Dispatched when the socket to the gateway is open. */
public class ConnectEvent implements IMessage {
}
