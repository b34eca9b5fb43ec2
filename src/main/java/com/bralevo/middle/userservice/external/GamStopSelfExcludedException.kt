package com.bralevo.middle.userservice.external

/** The player is self-excluded through GamStop; the message is the one to show. */
class GamStopSelfExcludedException(message: String) : Exception(message)
