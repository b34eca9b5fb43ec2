package com.bralevo.unified.commons;

/**
 * A screen asked before server messages (popups, toasters, waiting messages, FSB2 offers) are
 * shown over it. By default everything may be shown and nothing is skipped.
 */
public interface ServerMessagesListener {

    default boolean allowShowFSB2Dialog() {
        return true;
    }

    default boolean canShowMessage() {
        return true;
    }

    default boolean canShowWaitingMessages() {
        return true;
    }

    default boolean shouldSkipMessage() {
        return false;
    }
}
