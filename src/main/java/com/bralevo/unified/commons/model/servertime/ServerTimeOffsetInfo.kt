package com.bralevo.unified.commons.model.servertime

/**
 * The server's clock as last read: its time, how far the device clock is ahead of it (ms) and the
 * server's time zone id. The defaults mean "same as the device".
 */
data class ServerTimeOffsetInfo(
    val serverTimestamp: Long = 0L,
    val offsetFromCurrentTimezone: Long = 0L,
    val serverTimeZone: String = "",
)
