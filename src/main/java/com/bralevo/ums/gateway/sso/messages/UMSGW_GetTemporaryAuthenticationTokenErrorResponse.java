/*
 * An ErrorInfo-carrying response whose ID is the same-named MessagesEnum entry. data is public and
 * null until set, and toString prints it, then the base message's text, inside brackets after the
 * class name.
 */
package com.bralevo.ums.gateway.sso.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * No temporary token.
 */
public class UMSGW_GetTemporaryAuthenticationTokenErrorResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetTemporaryAuthenticationTokenErrorResponse.getId();
    public ErrorInfo data;

    public UMSGW_GetTemporaryAuthenticationTokenErrorResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetTemporaryAuthenticationTokenErrorResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
