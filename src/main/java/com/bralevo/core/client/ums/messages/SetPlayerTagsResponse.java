/*
 * Success reply to setting tags, with no payload; the static ID lets the type resolver map
 * incoming messages to this class.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Player tags changed.
 */
public class SetPlayerTagsResponse extends ResponseMessage {
    public static final Integer ID = MessagesEnum.SetPlayerTagsResponse.getId();

    public SetPlayerTagsResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "SetPlayerTagsResponse [" + super.toString() + "]";
    }
}
