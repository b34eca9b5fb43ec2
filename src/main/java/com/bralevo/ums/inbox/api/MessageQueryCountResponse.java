package com.bralevo.ums.inbox.api;

/** How many messages a query found. */
public class MessageQueryCountResponse {
    public Integer count;

    public Integer getCount() {
        return count;
    }
}
