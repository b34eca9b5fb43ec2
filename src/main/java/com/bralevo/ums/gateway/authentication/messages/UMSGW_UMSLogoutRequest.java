/*
 * A request with one free-text reason field, which is not checked here. Its ID comes from
 * MessagesEnum, and toString prints the reason, or null, with the base request's text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Ends the UMS session.
 */
public class UMSGW_UMSLogoutRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_UMSLogoutRequest.getId();
    public String reason;

    public UMSGW_UMSLogoutRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_UMSLogoutRequest [" + "reason=" + reason + ", " + super.toString() + "]";
    }
}
