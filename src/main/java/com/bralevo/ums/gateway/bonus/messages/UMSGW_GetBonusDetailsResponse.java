/*
 * Carries a GetBonusDetailsInfo payload. The message ID is fixed per class: it is read from
 * MessagesEnum at class initialisation and given to ResponseMessage together with 0.
 */
package com.bralevo.ums.gateway.bonus.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.bonus.response.GetBonusDetailsInfo;

/**
 * Details of a bonus.
 */
public class UMSGW_GetBonusDetailsResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_GetBonusDetailsResponse.getId();
    public GetBonusDetailsInfo data;

    public UMSGW_GetBonusDetailsResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_GetBonusDetailsResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
