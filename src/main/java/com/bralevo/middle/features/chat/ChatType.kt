package com.bralevo.middle.features.chat

/**
 * The support chat the licensee offers: none, the platform's own chat, an external chat page, or
 * a live agent chat.
 */
enum class ChatType {
    NONE,
    BRALEVO,
    EXTERNAL,
    LIVE_AGENT
}
