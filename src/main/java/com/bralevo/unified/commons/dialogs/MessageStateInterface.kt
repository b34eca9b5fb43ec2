package com.bralevo.unified.commons.dialogs

/** Marks a manager of messages shown over a game. */
interface MessageStateInterface
