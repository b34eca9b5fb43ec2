/*
 * Carries a GetWaitingMessagesInfo payload in a ResponseMessage whose ID is fixed per class. The
 * ID is read from MessagesEnum once, when the class loads, and handed to the base constructor with
 * 0; toString shows the payload and the base text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.GetWaitingMessagesInfo;

/**
 * Actions waiting for the player.
 */
public class UMSGW_GetWaitingMessagesResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetWaitingMessagesResponse.getId();
    public GetWaitingMessagesInfo data;

    public UMSGW_GetWaitingMessagesResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetWaitingMessagesResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
