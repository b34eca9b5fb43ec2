/*
 * Response side of Message; its constructors only forward the id upward.
 */
package com.bralevo.core.messages.api;

public class ResponseMessage extends Message {
    public ResponseMessage() {
    }

    public ResponseMessage(Integer id, int ignored) {
        super(id, ignored);
    }
}
