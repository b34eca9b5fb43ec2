/*
 * An ErrorInfo-carrying response whose ID is the same-named MessagesEnum entry. The payload field
 * is public and starts null, so toString prints data=null until a caller sets it, followed by the
 * base message's own text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * Push registration failed.
 */
public class UMSGW_RegisterPushApplicationErrorResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_RegisterPushApplicationErrorResponse.getId();
    public ErrorInfo data;

    public UMSGW_RegisterPushApplicationErrorResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_RegisterPushApplicationErrorResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
