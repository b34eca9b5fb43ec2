/*
 * Carries a WindowSessionInfo payload. Its ID comes from the MessagesEnum entry of the same name,
 * and toString prints the payload together with the base message's text inside brackets after the
 * class name.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.WindowSessionInfo;

/**
 * Window session started.
 */
public class UMSGW_StartWindowSessionResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_StartWindowSessionResponse.getId();
    public WindowSessionInfo data;

    public UMSGW_StartWindowSessionResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_StartWindowSessionResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
