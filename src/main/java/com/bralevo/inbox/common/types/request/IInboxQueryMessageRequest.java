package com.bralevo.inbox.common.types.request;

import com.bralevo.ums.clientapi.inbox.InboxQueryRequest;

/** A page of the user's messages, ordered by creation time. */
public interface IInboxQueryMessageRequest {
    InboxQueryRequest.QueryType getQueryType();

    String getOrder();

    Integer getFromIndex();

    Integer getRowCount();
}
