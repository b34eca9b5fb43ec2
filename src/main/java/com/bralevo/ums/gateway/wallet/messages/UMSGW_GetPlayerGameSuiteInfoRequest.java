/*
 * A request with no fields of its own: the ID from the same-named MessagesEnum entry is all it
 * adds. Its toString prints only the base request's text inside brackets after the class name.
 */
package com.bralevo.ums.gateway.wallet.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Asks for the player's game suites (answered by UMSGW_GetPlayerGameSuiteInfoResponse).
 */
public class UMSGW_GetPlayerGameSuiteInfoRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetPlayerGameSuiteInfoRequest.getId();

    public UMSGW_GetPlayerGameSuiteInfoRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetPlayerGameSuiteInfoRequest [" + super.toString() + "]";
    }
}
