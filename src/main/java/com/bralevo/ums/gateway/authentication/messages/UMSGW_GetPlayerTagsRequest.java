/*
 * Request message with no fields beyond what RequestMessage holds, so the MessagesEnum id is the
 * whole request. toString adds only the base summary.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Asks for the player's tags.
 */
public class UMSGW_GetPlayerTagsRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetPlayerTagsRequest.getId();

    public UMSGW_GetPlayerTagsRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetPlayerTagsRequest [" + super.toString() + "]";
    }
}
