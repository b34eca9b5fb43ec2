/*
 * A plain holder for one stored message: public fields, each with a matching getter that returns
 * the value as it is. Every field is a boxed type or a String, so any of them may be null, and
 * this class does not fix the unit of the two Long timestamps.
 */
package com.bralevo.ums.inbox.api;

/** A stored message. */
public class MessageDetails {
    public Long id;
    public String brandName;
    public String to;
    public String from;
    public String subject;
    public String body;
    public Long createTimestamp;
    public Long openTimestamp;
    public Long replySourceId;
    public String category;
    public String subcategory;
    /**
     * A boxed Boolean, so besides true and false it can be null.
     */
    public Boolean replyable;

    public Long getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public Long getCreateTimestamp() {
        return createTimestamp;
    }

    public Long getOpenTimestamp() {
        return openTimestamp;
    }

    public Long getReplySourceId() {
        return replySourceId;
    }

    public String getCategory() {
        return category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public Boolean getReplyable() {
        return replyable;
    }
}
