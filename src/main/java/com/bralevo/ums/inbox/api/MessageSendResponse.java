package com.bralevo.ums.inbox.api;

/** The id and time of a stored message. */
public class MessageSendResponse {
    public Long id;
    public Long createTimestamp;

    public Long getId() {
        return id;
    }

    public Long getCreateTimestamp() {
        return createTimestamp;
    }
}
