package com.bralevo.ums.inbox.api;

/** A message's flag in the message store. */
public enum MessageFlag {
    FLAGGED
}
