package com.bralevo.ums.inbox.api;

/** The message store's fields that a query criterion names. */
public enum MessageField {
    USER_NAME, BRAND_NAME, SENDER, CREATE_TIMESTAMP, START_INDEX, ROW_COUNT
}
