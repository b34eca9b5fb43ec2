/*
 * Response message whose data is an ErrorInfo code and message. Its id comes from MessagesEnum,
 * and toString prints the data before the ResponseMessage summary.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * A UMS request failed.
 */
public class UMSGW_CommonErrorResponse extends ResponseMessage {
    /**
     * Looked up once when the class loads and shared by all instances.
     */
    public static final Integer ID = MessagesEnum.UMSGW_CommonErrorResponse.getId();
    public ErrorInfo data;

    public UMSGW_CommonErrorResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_CommonErrorResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
