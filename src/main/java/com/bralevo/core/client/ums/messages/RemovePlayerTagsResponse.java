/*
 * Payload-free success reply to a tag removal; toString shows only the inherited ID.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Player tags changed.
 */
public class RemovePlayerTagsResponse extends ResponseMessage {
    /**
     * Static so the type resolver can register the class by it.
     */
    public static final Integer ID = MessagesEnum.RemovePlayerTagsResponse.getId();

    public RemovePlayerTagsResponse() {
        super(ID, 0);
    }

    @Override
    public String toString() {
        return "RemovePlayerTagsResponse [" + super.toString() + "]";
    }
}
