/*
 * Gateway message that carries the ErrorInfo when reading player info fails. Its ID is read from
 * MessagesEnum when the class loads, and each instance passes that ID with 0 to ResponseMessage.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.ums.common.types.common.ErrorInfo;

/**
 * Player info could not be read.
 */
public class GetPlayerInfoErrorResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.GetPlayerInfoErrorResponse.getId();
    public ErrorInfo data;

    public GetPlayerInfoErrorResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "GetPlayerInfoErrorResponse [" + "data=" + data + ", " + super.toString() + "]";
    }
}
