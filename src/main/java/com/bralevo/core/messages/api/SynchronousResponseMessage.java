/*
 * ResponseMessage subtype with no fields of its own; its constructors forward the id.
 */
package com.bralevo.core.messages.api;

public class SynchronousResponseMessage extends ResponseMessage {
    public SynchronousResponseMessage() {
    }

    public SynchronousResponseMessage(Integer id, int ignored) {
        super(id, ignored);
    }
}
