/*
 * Error reply to setting tags; data holds the server's ErrorInfo and stays null until the message
 * is filled in.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * Player tags could not be changed.
 */
public class SetPlayerTagsErrorResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.SetPlayerTagsErrorResponse.getId();
    public ErrorInfo data;

    /**
     * The 0 argument is ignored; Message keeps only the id.
     */
    public SetPlayerTagsErrorResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "SetPlayerTagsErrorResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
