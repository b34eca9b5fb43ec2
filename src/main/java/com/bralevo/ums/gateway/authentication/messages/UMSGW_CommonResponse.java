/*
 * Response message that, like UMSGW_CommonErrorResponse, carries an ErrorInfo as its data but
 * under its own MessagesEnum id. Handlers therefore tell the two apart by id or class, not by the
 * shape of the data.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * A UMS request was done.
 */
public class UMSGW_CommonResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_CommonResponse.getId();
    public ErrorInfo data;

    public UMSGW_CommonResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_CommonResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
