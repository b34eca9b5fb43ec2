/*
 * Result carrying a page of inbox message details as a public list; getInstance and the no-args
 * constructor leave messages null, so readers must check before iterating.
 */
package com.bralevo.inbox.common.types.response;

import com.bralevo.inbox.common.types.Response;
import com.bralevo.ums.clientapi.inbox.InboxMessageDetails;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/** A page of the user's inbox messages. */
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueryMessageResponse extends Response<QueryMessageResponse> {
    public List<InboxMessageDetails> messages;

    @Override
    public QueryMessageResponse getInstance() {
        return new QueryMessageResponse();
    }
}
