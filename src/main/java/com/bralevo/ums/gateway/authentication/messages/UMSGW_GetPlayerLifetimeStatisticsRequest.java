/*
 * Request message with no fields of its own, so its MessagesEnum id alone identifies it. toString
 * adds only the base summary.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Asks for the player's lifetime statistics.
 */
public class UMSGW_GetPlayerLifetimeStatisticsRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetPlayerLifetimeStatisticsRequest.getId();

    public UMSGW_GetPlayerLifetimeStatisticsRequest() {
        // Passes the shared ID with a second argument of 0.
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetPlayerLifetimeStatisticsRequest [" + super.toString() + "]";
    }
}
