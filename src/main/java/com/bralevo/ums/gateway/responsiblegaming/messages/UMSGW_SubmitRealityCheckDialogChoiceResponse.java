/*
 * Its payload field is typed ErrorInfo, the same type the error responses here carry. The ID is
 * read once from the MessagesEnum entry of the same name and handed to ResponseMessage with 0.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * Reality check choice received.
 */
public class UMSGW_SubmitRealityCheckDialogChoiceResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.UMSGW_SubmitRealityCheckDialogChoiceResponse.getId();
    public ErrorInfo data;

    public UMSGW_SubmitRealityCheckDialogChoiceResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_SubmitRealityCheckDialogChoiceResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
