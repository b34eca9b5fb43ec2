/*
 * Result of sending a reply, with public messageId and createTimestamp Long fields that are null
 * in the empty object getInstance returns on each call.
 */
package com.bralevo.inbox.common.types.response;

import com.bralevo.inbox.common.types.Response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/** A sent reply. */
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ReplyMessageResponse extends Response<ReplyMessageResponse> {
    public Long messageId;
    public Long createTimestamp;

    @Override
    public ReplyMessageResponse getInstance() {
        return new ReplyMessageResponse();
    }
}
