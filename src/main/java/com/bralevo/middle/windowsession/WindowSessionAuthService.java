/*
 * Describes one gateway request as a Java method whose ServiceRequest annotation names the request
 * message class and the fields the call fills in.
 */
package com.bralevo.middle.windowsession;

import com.bralevo.core.client.services.proxy.ServiceRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_StartWindowSessionRequest;

import java.util.List;

/**
 * The gateway call that starts a window session. The answer arrives as
 * UMSGW_StartWindowSessionResponse or UMSGW_StartWindowSessionErrorResponse.
 */
public interface WindowSessionAuthService {

    /**
     * The names in fields match the method's eight parameters one to one and in the same order.
     */
    @ServiceRequest(value = UMSGW_StartWindowSessionRequest.class,
            fields = {"windowSessionId", "name", "gameType", "subBalanceTypes", "subActionTypes",
                    "subRequestedPlayerData", "subBonusEvents", "subPlayerTagsData"})
    void startWindowSession(String windowSessionId, String name, String gameType, List<String> subBalanceTypes,
                            List<String> subActionTypes, List<String> subRequestedPlayerData,
                            List<String> subBonusEvents, List<String> subPlayerTagsData);
}
