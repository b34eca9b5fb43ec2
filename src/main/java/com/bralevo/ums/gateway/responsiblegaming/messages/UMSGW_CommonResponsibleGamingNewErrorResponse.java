/*
 * An ErrorInfo-carrying response in the responsible gaming package. As with the other error
 * responses here, its only payload is the public data field, and its ID is the MessagesEnum entry
 * of the same name.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * A responsible gaming request failed.
 */
public class UMSGW_CommonResponsibleGamingNewErrorResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_CommonResponsibleGamingNewErrorResponse.getId();
    public ErrorInfo data;

    public UMSGW_CommonResponsibleGamingNewErrorResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_CommonResponsibleGamingNewErrorResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
