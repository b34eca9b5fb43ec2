/*
 * Result carrying a single Integer count as a public field; the no-args form and getInstance leave
 * it null rather than zero.
 */
package com.bralevo.inbox.common.types.response;

import com.bralevo.inbox.common.types.Response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/** How many inbox messages a query found. */
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueryCountMessageResponse extends Response<QueryCountMessageResponse> {
    public Integer count;

    @Override
    public QueryCountMessageResponse getInstance() {
        return new QueryCountMessageResponse();
    }
}
