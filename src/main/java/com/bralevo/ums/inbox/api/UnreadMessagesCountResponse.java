package com.bralevo.ums.inbox.api;

/** A user's unread messages count. */
public class UnreadMessagesCountResponse {
    public Integer count;

    public Integer getCount() {
        return count;
    }
}
