package com.bralevo.ums.clientapi.inbox;

/** The inbox client API's message query. */
public class InboxQueryRequest {

    /** Received messages, or the ones the user sent. */
    public enum QueryType {
        INBOX, OUTBOX
    }
}
