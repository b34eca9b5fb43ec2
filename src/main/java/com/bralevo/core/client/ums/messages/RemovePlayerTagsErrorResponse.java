/*
 * Error reply to a tag removal, carrying the server's ErrorInfo in data.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * Player tags could not be changed.
 */
public class RemovePlayerTagsErrorResponse extends ResponseMessage {
    /**
     * Read once at class load; the type resolver maps incoming ids to classes through this static
     * field.
     */
    public static final Integer ID = MessagesEnum.RemovePlayerTagsErrorResponse.getId();
    public ErrorInfo data;

    public RemovePlayerTagsErrorResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "RemovePlayerTagsErrorResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
