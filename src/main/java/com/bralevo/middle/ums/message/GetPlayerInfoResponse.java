/*
 * Gateway reply that carries GetPlayerInfoData. Its ID comes from MessagesEnum at class load and
 * is passed with 0 to ResponseMessage.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;

/**
 * The player info.
 */
public class GetPlayerInfoResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.GetPlayerInfoResponse.getId();
    public GetPlayerInfoData data;

    public GetPlayerInfoResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        // Prints data through GetPlayerInfoData's own short toString.
        return "GetPlayerInfoResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
