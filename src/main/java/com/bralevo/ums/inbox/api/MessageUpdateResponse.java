package com.bralevo.ums.inbox.api;

/** The id and time of a message's status update. */
public class MessageUpdateResponse {
    public Long id;
    public Long updateTimestamp;

    public Long getId() {
        return id;
    }

    public Long getUpdateTimestamp() {
        return updateTimestamp;
    }
}
