/*
 * Result with the unread count as a public Integer; it stays null, not zero, in objects from the
 * no-args constructor or getInstance.
 */
package com.bralevo.inbox.common.types.response;

import com.bralevo.inbox.common.types.Response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/** The user's unread inbox messages count. */
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UnreadMessagesCountResponse extends Response<UnreadMessagesCountResponse> {
    public Integer count;

    @Override
    public UnreadMessagesCountResponse getInstance() {
        return new UnreadMessagesCountResponse();
    }
}
