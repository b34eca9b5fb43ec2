/*
 * Gateway request to open a UMS session with a temporary token. loginWithTempTokenRequest fills
 * username and temporaryToken, while securityAccessCode stays null there.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Logs in to the UMS with a temporary token from the login service.
 */
public class UmsLoginByTokenRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UmsLoginByTokenRequest.getId();
    public String username;
    public String temporaryToken;
    public String securityAccessCode;

    public UmsLoginByTokenRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UmsLoginByTokenRequest [" + "username=" + username + ", " + "temporaryToken=" + temporaryToken + ", " + "securityAccessCode=" + securityAccessCode + ", " + super.toString() + "]";
    }
}
