package com.bralevo.inbox.common.types.request;

/** A reply to an inbox message. */
public interface IInboxReplyMessageRequest {
    String getSubject();

    String getBody();

    Long getReplyToMessageId();
}
