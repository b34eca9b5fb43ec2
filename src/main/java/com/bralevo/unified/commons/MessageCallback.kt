package com.bralevo.unified.commons

/** Marks a part that receives the lobby's bottom toast messages. */
interface MessageCallback
