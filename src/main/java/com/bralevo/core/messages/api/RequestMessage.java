/*
 * Request side of Message; its constructors only forward the id upward.
 */
package com.bralevo.core.messages.api;

public class RequestMessage extends Message {
    public RequestMessage() {
    }

    public RequestMessage(Integer id, int ignored) {
        super(id, ignored);
    }
}
