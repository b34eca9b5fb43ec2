/*
 * Builds a new message fluently: every with method stores its argument in one private field and
 * returns the same object, so a single chain fills it in. Fields that are never set stay null,
 * repeating a call overwrites the earlier value, and nothing here is validated or read back, since
 * the class has no getters.
 */
package com.bralevo.ums.inbox.api;

/** Stores a new message. */
public class MessageSendRequest {
    private String brandName;
    private String from;
    private String to;
    private String subject;
    private String body;
    /**
     * FLAGGED is the only MessageFlag value, so this field holds either FLAGGED or null.
     */
    private MessageFlag flag;
    private Boolean replyable;
    private String category;
    private String subcategory;

    public MessageSendRequest withBrandName(String brandName) {
        this.brandName = brandName;
        return this;
    }

    public MessageSendRequest withFrom(String from) {
        this.from = from;
        return this;
    }

    public MessageSendRequest withTo(String to) {
        this.to = to;
        return this;
    }

    public MessageSendRequest withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public MessageSendRequest withBody(String body) {
        this.body = body;
        return this;
    }

    public MessageSendRequest withFlag(MessageFlag flag) {
        this.flag = flag;
        return this;
    }

    public MessageSendRequest withReplyable(Boolean replyable) {
        this.replyable = replyable;
        return this;
    }

    public MessageSendRequest withCategory(String category) {
        this.category = category;
        return this;
    }

    public MessageSendRequest withSubcategory(String subcategory) {
        this.subcategory = subcategory;
        return this;
    }
}
