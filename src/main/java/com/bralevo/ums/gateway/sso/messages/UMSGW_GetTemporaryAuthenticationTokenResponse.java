/*
 * Carries a TemporaryAuthenticationTokenInfo payload in a ResponseMessage. Its ID, shared by every
 * instance, is read from the MessagesEnum entry of the same name when the class loads, and
 * toString shows the payload and the base text.
 */
package com.bralevo.ums.gateway.sso.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.sso.response.TemporaryAuthenticationTokenInfo;

/**
 * The temporary token.
 */
public class UMSGW_GetTemporaryAuthenticationTokenResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetTemporaryAuthenticationTokenResponse.getId();
    public TemporaryAuthenticationTokenInfo data;

    public UMSGW_GetTemporaryAuthenticationTokenResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetTemporaryAuthenticationTokenResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
