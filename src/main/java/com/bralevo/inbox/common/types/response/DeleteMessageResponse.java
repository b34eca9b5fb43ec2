/*
 * Result of deleting an inbox message, with public messageId and deleteTimestamp fields. They are
 * filled through Lombok's builder or the all-args constructor, or left null by getInstance.
 */
package com.bralevo.inbox.common.types.response;

import com.bralevo.inbox.common.types.Response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/** A deleted inbox message. */
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DeleteMessageResponse extends Response<DeleteMessageResponse> {
    public Long messageId;
    public Long deleteTimestamp;

    @Override
    public DeleteMessageResponse getInstance() {
        return new DeleteMessageResponse();
    }
}
