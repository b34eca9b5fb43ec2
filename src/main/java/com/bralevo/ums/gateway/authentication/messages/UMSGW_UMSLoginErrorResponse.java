/*
 * An ErrorInfo-carrying response with its class's own MessagesEnum ID. The base constructor
 * receives that ID and 0, and toString prints the payload before the base text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * UMS refused the login.
 */
public class UMSGW_UMSLoginErrorResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginErrorResponse.getId();
    public ErrorInfo data;

    public UMSGW_UMSLoginErrorResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_UMSLoginErrorResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
