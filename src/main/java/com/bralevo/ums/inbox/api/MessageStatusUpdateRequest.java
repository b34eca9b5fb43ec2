/*
 * A fluent builder for an id and a MessageStatus, which is either OPENED or DELETED. Each with
 * method sets its field and returns this, and a field that is never set stays null.
 */
package com.bralevo.ums.inbox.api;

/** Sets a stored message's status. */
public class MessageStatusUpdateRequest {
    private Long id;
    private MessageStatus status;

    public MessageStatusUpdateRequest withId(Long id) {
        this.id = id;
        return this;
    }

    public MessageStatusUpdateRequest withStatus(MessageStatus status) {
        this.status = status;
        return this;
    }
}
