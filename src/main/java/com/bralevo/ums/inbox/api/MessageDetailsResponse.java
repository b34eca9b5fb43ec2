/*
 * Pairs one MessageDetails with a list of further MessageDetails. Both are public fields, and
 * their getters return the stored objects as they are, null included.
 */
package com.bralevo.ums.inbox.api;

import java.util.List;

/** A stored message with its reply chain. */
public class MessageDetailsResponse {
    public MessageDetails messageDetails;
    public List<MessageDetails> replyChain;

    public MessageDetails getMessageDetails() {
        return messageDetails;
    }

    public List<MessageDetails> getReplyChain() {
        return replyChain;
    }
}
