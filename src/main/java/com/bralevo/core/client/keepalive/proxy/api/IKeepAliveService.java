package com.bralevo.core.client.keepalive.proxy.api;

import com.bralevo.core.client.services.proxy.ServiceRequest;
import com.bralevo.gateway.api.messages.ClientPingMessage;
import com.bralevo.gateway.api.messages.ServerPongMessage;

/** Keep-alive of the gateway connection. */
public interface IKeepAliveService {
    /** Sends a client ping; the gateway answers with a client pong. */
    @ServiceRequest(ClientPingMessage.class)
    void ping();

    /** Answers a server ping. */
    @ServiceRequest(ServerPongMessage.class)
    void pong();
}
