/*
 * Result holding one inbox message's details and its reply chain as public fields; getInstance
 * returns a new object with both null, never this one.
 */
package com.bralevo.inbox.common.types.response;

import com.bralevo.inbox.common.types.Response;
import com.bralevo.ums.clientapi.inbox.InboxMessageDetails;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/** An inbox message with its reply chain. */
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DetailsMessageResponse extends Response<DetailsMessageResponse> {
    public InboxMessageDetails messageDetails;
    /**
     * Null, not empty, when built without it.
     */
    public List<InboxMessageDetails> replyChain;

    @Override
    public DetailsMessageResponse getInstance() {
        return new DetailsMessageResponse();
    }
}
