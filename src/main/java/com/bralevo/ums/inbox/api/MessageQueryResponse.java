package com.bralevo.ums.inbox.api;

import java.util.List;

/** The messages a query found. */
public class MessageQueryResponse {
    public List<MessageDetails> messages;

    public List<MessageDetails> getMessages() {
        return messages;
    }
}
