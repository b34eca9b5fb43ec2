/*
 * RequestMessage subtype that adds no fields; its constructors forward the id.
 */
package com.bralevo.core.messages.api;

public class SynchronousRequestMessage extends RequestMessage {
    public SynchronousRequestMessage() {
    }

    public SynchronousRequestMessage(Integer id, int ignored) {
        super(id, ignored);
    }
}
