/*
 * A request carrying accepted, dialogId, windowSessionId and actionId. accepted is a boxed Boolean
 * that starts as null, so a caller that never sets it leaves null, not false. toString prints all
 * four fields before the base text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Sends the player's choice in a dialog.
 */
public class UMSGW_SubmitDialogRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_SubmitDialogRequest.getId();
    public Boolean accepted;
    public String dialogId;
    public String windowSessionId;
    public String actionId;

    public UMSGW_SubmitDialogRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_SubmitDialogRequest [" + "accepted=" + accepted + ", " + "dialogId=" + dialogId + ", " + "windowSessionId=" + windowSessionId + ", " + "actionId=" + actionId + ", " + super.toString() + "]";
    }
}
