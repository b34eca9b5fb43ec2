/*
 * Builds an inbox message through chained with-methods. Each one sets one private field and
 * returns this, so calls can be strung together in any order, and a later call for the same field
 * overwrites the earlier value. The class has no getters, equals or toString.
 */
package com.bralevo.ums.clientapi.inbox;

/** A message as the inbox client API gives it. */
public class InboxMessageDetails {
    private Long id;
    private String brandName;
    private String to;
    private String from;
    private String subject;
    private String body;
    /**
     * Both timestamps are boxed Longs and stay null until their with-method sets them.
     */
    private Long createTimestamp;
    private Long openTimestamp;
    /**
     * Boxed Long, null unless withReplySourceId sets it.
     */
    private Long replySourceId;
    private String category;
    private String subcategory;
    private Boolean replyable;

    /**
     * Example: new InboxMessageDetails().withId(7L).withSubject("Hi") returns the same object with
     * id 7 and subject Hi, and every other field still null.
     */
    public InboxMessageDetails withId(Long id) {
        this.id = id;
        return this;
    }

    /**
     * Stores the argument as given, null included, with no check; every with-method here behaves
     * the same way.
     */
    public InboxMessageDetails withBrandName(String brandName) {
        this.brandName = brandName;
        return this;
    }

    public InboxMessageDetails withTo(String to) {
        this.to = to;
        return this;
    }

    public InboxMessageDetails withFrom(String from) {
        this.from = from;
        return this;
    }

    public InboxMessageDetails withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public InboxMessageDetails withBody(String body) {
        this.body = body;
        return this;
    }

    public InboxMessageDetails withCreateTimestamp(Long createTimestamp) {
        this.createTimestamp = createTimestamp;
        return this;
    }

    public InboxMessageDetails withOpenTimestamp(Long openTimestamp) {
        this.openTimestamp = openTimestamp;
        return this;
    }

    public InboxMessageDetails withReplySourceId(Long replySourceId) {
        this.replySourceId = replySourceId;
        return this;
    }

    public InboxMessageDetails withCategory(String category) {
        this.category = category;
        return this;
    }

    public InboxMessageDetails withSubcategory(String subcategory) {
        this.subcategory = subcategory;
        return this;
    }

    public InboxMessageDetails withReplyable(Boolean replyable) {
        this.replyable = replyable;
        return this;
    }
}
