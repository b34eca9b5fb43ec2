package com.bralevo.unified.messaging

/** What the inbox or chat page reports through WebViewCallback. */
enum class Event {
    LOADED,
    CLOSED,
    LOGIN_REQUIRED,
    ERROR
}
