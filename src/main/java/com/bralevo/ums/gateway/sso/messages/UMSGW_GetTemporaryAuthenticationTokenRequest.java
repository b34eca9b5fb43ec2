/*
 * A request with six fields that the caller sets: a Long systemId, serviceType, sessionToken,
 * casinoName, userName and an Integer realMode. None of them is checked here, and toString prints
 * all six in declaration order, followed by the base text.
 */
package com.bralevo.ums.gateway.sso.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Asks for a temporary token for another system.
 */
public class UMSGW_GetTemporaryAuthenticationTokenRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetTemporaryAuthenticationTokenRequest.getId();
    public Long systemId;
    public String serviceType;
    public String sessionToken;
    public String casinoName;
    public String userName;
    public Integer realMode;

    public UMSGW_GetTemporaryAuthenticationTokenRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetTemporaryAuthenticationTokenRequest [" + "systemId=" + systemId + ", " + "serviceType=" + serviceType + ", " + "sessionToken=" + sessionToken + ", " + "casinoName=" + casinoName + ", " + "userName=" + userName + ", " + "realMode=" + realMode + ", " + super.toString() + "]";
    }
}
