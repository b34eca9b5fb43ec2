/*
 * Gateway reply holding UmsLoginByTokenData. Both acceptTermsAndConditionsRequest and
 * loginWithTempTokenRequest read their SessionToken fields from data.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.middle.ums.message.data.UmsLoginByTokenData;

/**
 * The UMS session of a login by token.
 */
public class UmsLoginByTokenResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UmsLoginByTokenResponse.getId();
    /**
     * Set on the received message; both callers read it directly, without a null check.
     */
    public UmsLoginByTokenData data;

    public UmsLoginByTokenResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UmsLoginByTokenResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
