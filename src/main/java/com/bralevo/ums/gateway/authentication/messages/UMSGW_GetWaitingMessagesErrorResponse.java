/*
 * An error message carrying an ErrorInfo payload. Its ID comes from the matching MessagesEnum
 * entry when the class loads, and each instance passes that ID and a fixed second argument of 0 to
 * ResponseMessage; toString prints the payload before the base text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * Waiting actions could not be read.
 */
public class UMSGW_GetWaitingMessagesErrorResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetWaitingMessagesErrorResponse.getId();
    public ErrorInfo data;

    public UMSGW_GetWaitingMessagesErrorResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetWaitingMessagesErrorResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
