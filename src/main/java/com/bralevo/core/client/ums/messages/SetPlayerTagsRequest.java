/*
 * Request carrying the full list of PlayerTagData entries to set on the player, identified by its
 * MessagesEnum ID.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.core.client.ums.info.PlayerTagData;
import java.util.List;

/**
 * Sets tags on the player.
 */
public class SetPlayerTagsRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.SetPlayerTagsRequest.getId();
    /**
     * Null after the no-arg constructor; the other constructor stores the list as passed, without
     * copying it.
     */
    public List<PlayerTagData> tags;

    public SetPlayerTagsRequest() {
        super(ID, 0);
    }

    public SetPlayerTagsRequest(List<PlayerTagData> tags) {
        super(ID, 0);
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "SetPlayerTagsRequest [" + "tags=" + tags + ", " + super.toString() + "]";
    }
}
