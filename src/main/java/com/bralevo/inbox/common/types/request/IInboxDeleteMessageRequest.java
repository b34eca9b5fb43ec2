package com.bralevo.inbox.common.types.request;

/** Deletes an inbox message. */
public interface IInboxDeleteMessageRequest {
    Long getMessageId();
}
