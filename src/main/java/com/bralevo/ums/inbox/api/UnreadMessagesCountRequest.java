/*
 * Names the user by brandName and userName, set through chained with calls that each return this.
 * A field that is never set stays null.
 */
package com.bralevo.ums.inbox.api;

/** Counts a user's unread messages. */
public class UnreadMessagesCountRequest {
    private String brandName;
    private String userName;

    public UnreadMessagesCountRequest withBrandName(String brandName) {
        this.brandName = brandName;
        return this;
    }

    public UnreadMessagesCountRequest withUserName(String userName) {
        this.userName = userName;
        return this;
    }
}
