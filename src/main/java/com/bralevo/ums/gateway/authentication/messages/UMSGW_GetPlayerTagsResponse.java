/*
 * Carries a PlayerTagsInfo payload back through the gateway. The static ID is read once, when the
 * class initialises, from the MessagesEnum entry of the same name, and every new instance passes
 * it to the base constructor together with 0.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.PlayerTagsInfo;

/**
 * The player's tags.
 */
public class UMSGW_GetPlayerTagsResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetPlayerTagsResponse.getId();
    public PlayerTagsInfo data;

    public UMSGW_GetPlayerTagsResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetPlayerTagsResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
