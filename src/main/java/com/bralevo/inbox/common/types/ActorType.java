package com.bralevo.inbox.common.types;

/** Who sends or receives an inbox message. */
public enum ActorType {
    CLIENT_API, ADMIN
}
