package com.bralevo.inbox.common.types.request;

/** Opens an inbox message. */
public interface IInboxOpenMessageRequest {
    Long getMessageId();
}
