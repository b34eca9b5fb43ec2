package com.bralevo.inbox.common.types.request;

/** A new message from the user. */
public interface IInboxSendMessageRequest {
    String getSubject();

    String getBody();

    String getCategory();

    String getSubcategory();
}
