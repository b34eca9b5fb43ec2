/*
 * A request with the dialog, window session and button ids, an optional free-text input and a
 * closeDialog flag. closeDialog is a boxed Boolean, so null is a third state besides true and
 * false, and nothing here validates any of the fields.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Sends the button the player pressed in an advanced dialog.
 */
public class UMSGW_SubmitAdvancedDialogRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.UMSGW_SubmitAdvancedDialogRequest.getId();
    public String dialogId;
    public String windowSessionId;
    public String buttonId;
    public Boolean closeDialog;
    public String input;

    public UMSGW_SubmitAdvancedDialogRequest() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "UMSGW_SubmitAdvancedDialogRequest [" + "dialogId=" + dialogId + ", " + "windowSessionId=" + windowSessionId + ", " + "buttonId=" + buttonId + ", " + "closeDialog=" + closeDialog + ", " + "input=" + input + ", " + super.toString() + "]";
    }
}
