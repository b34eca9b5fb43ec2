/*
 * A fluent builder for a reply: each with method sets one private field and returns this, so the
 * calls chain in any order, and a later call for the same field overwrites the earlier value.
 * Fields that are never set stay null, and the class has no getters.
 */
package com.bralevo.ums.inbox.api;

/** Stores a reply to the message replySourceId. */
public class MessageReplyRequest {
    private String brandName;
    private String from;
    private String to;
    private String subject;
    private String body;
    private MessageFlag flag;
    private Boolean replyable;
    /**
     * Unlike MessageSendRequest, this request has replySourceId and has no category or
     * subcategory.
     */
    private Long replySourceId;

    public MessageReplyRequest withBrandName(String brandName) {
        this.brandName = brandName;
        return this;
    }

    public MessageReplyRequest withFrom(String from) {
        this.from = from;
        return this;
    }

    public MessageReplyRequest withTo(String to) {
        this.to = to;
        return this;
    }

    public MessageReplyRequest withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public MessageReplyRequest withBody(String body) {
        this.body = body;
        return this;
    }

    public MessageReplyRequest withFlag(MessageFlag flag) {
        this.flag = flag;
        return this;
    }

    public MessageReplyRequest withReplyable(Boolean replyable) {
        this.replyable = replyable;
        return this;
    }

    public MessageReplyRequest withReplySourceId(Long replySourceId) {
        this.replySourceId = replySourceId;
        return this;
    }
}
