/*
 * Request carrying one tag string to remove; its ID comes from MessagesEnum, and Message ignores
 * the second constructor argument.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Removes tags from the player.
 */
public class RemovePlayerTagsRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.RemovePlayerTagsRequest.getId();
    public String tag;

    /**
     * Leaves tag null for code that fills the field afterwards.
     */
    public RemovePlayerTagsRequest() {
        super(ID, 0);
    }

    public RemovePlayerTagsRequest(String tag) {
        super(ID, 0);
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "RemovePlayerTagsRequest [" + "tag=" + tag + ", " + super.toString() + "]";
    }
}
