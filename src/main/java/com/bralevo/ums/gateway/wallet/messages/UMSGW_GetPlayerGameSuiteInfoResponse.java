/*
 * Carries a GetPlayerGameSuiteInfoInfo payload. The ID is resolved once from MessagesEnum and
 * passed with 0 to ResponseMessage by the no-argument constructor, which is the class's only
 * constructor.
 */
package com.bralevo.ums.gateway.wallet.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.wallet.response.GetPlayerGameSuiteInfoInfo;

/**
 * The player's game suites.
 */
public class UMSGW_GetPlayerGameSuiteInfoResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetPlayerGameSuiteInfoResponse.getId();
    public GetPlayerGameSuiteInfoInfo data;

    public UMSGW_GetPlayerGameSuiteInfoResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetPlayerGameSuiteInfoResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
