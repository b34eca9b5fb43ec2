package com.bralevo.gateway.api.messages;

/**
 * Wire ids for gateway messages. Each message class reads its ID from here, so changing a number
 * changes the id that class passes to its base. The ids are not in declaration order.
 */
public enum MessagesEnum {
    BadRequestErrorMessage(10),
    OAPIGW_BadResponseErrorMessage(34002),
    DisconnectDueToInactivity(15),
    ServerPong(16),
    ServerPing(17),
    ClientPong(18),
    ClientPing(19),
    PublishRequest(30),
    SubscribeRequest(31),
    EventNotification(32),
    OAPIGW_ConnectionClosedRequestMessage(201),
    PoisonPill(202),
    NoMoreConnectionsNotification(300),
    GatewayVersionRequestMessage(400),
    GatewayVersionResponseMessage(401),
    GatewayNodeIPRequestMessage(402),
    GatewayNodeIPResponseMessage(403),
    GatewayCounterRequestMessage(404),
    GatewayCounterResponseMessage(405),
    GatewayServerTimeRequestMessage(406),
    GatewayServerTimeResponseMessage(407);

    public Integer id;

    MessagesEnum(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return this.id;
    }
}
