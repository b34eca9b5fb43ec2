/*
 * Gateway request for chosen player info fields. infoCodes holds field names such as those
 * PlayerInfo.allCodes returns, and the no-argument constructor leaves every field null.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import java.util.List;

/**
 * Asks for the player info fields named in infoCodes.
 */
public class GetPlayerInfoRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.GetPlayerInfoRequest.getId();
    public String requestType;
    public List<String> infoCodes;
    public String correlationId;
    public Boolean forceRefresh;

    public GetPlayerInfoRequest() {
        super(ID, 0);
    }

    /**
     * Each value is stored as given, null included. infoCodes keeps a reference to the caller's
     * list, so later changes to that list show up in the request.
     */
    public GetPlayerInfoRequest(String requestType, List<String> infoCodes, String correlationId, Boolean forceRefresh) {
        super(ID, 0);
        this.requestType = requestType;
        this.infoCodes = infoCodes;
        this.correlationId = correlationId;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public String toString() {
        return "GetPlayerInfoRequest [" + "requestType=" + requestType + ", " + "infoCodes=" + infoCodes + ", " + "correlationId=" + correlationId + ", " + "forceRefresh=" + forceRefresh + ", " + super.toString() + "]";
    }
}
