/*
 * An ErrorInfo payload in a ResponseMessage. The ID is resolved from the MessagesEnum entry named
 * like the class when the class loads, and toString prints the payload and then the base text.
 */
package com.bralevo.ums.gateway.bonus.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * Bonus details could not be read.
 */
public class UMSGW_GetBonusDetailsErrorResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetBonusDetailsErrorResponse.getId();
    public ErrorInfo data;

    public UMSGW_GetBonusDetailsErrorResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetBonusDetailsErrorResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
