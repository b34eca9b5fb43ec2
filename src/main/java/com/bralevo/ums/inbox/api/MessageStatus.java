package com.bralevo.ums.inbox.api;

/** A message's status in the message store; opening and deleting are status updates. */
public enum MessageStatus {
    OPENED, DELETED
}
