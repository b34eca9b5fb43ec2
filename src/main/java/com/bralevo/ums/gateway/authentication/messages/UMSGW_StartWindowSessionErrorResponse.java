/*
 * An ErrorInfo payload in a ResponseMessage. The static ID is looked up in MessagesEnum under the
 * class's own name, so renaming that enum entry means changing this lookup as well; toString
 * prints the payload, then the base text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * Window session could not start.
 */
public class UMSGW_StartWindowSessionErrorResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_StartWindowSessionErrorResponse.getId();
    public ErrorInfo data;

    public UMSGW_StartWindowSessionErrorResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_StartWindowSessionErrorResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
