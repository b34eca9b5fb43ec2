package com.bralevo.unified.commons.dialogs

/** Told when the message on screen is paused (hidden for a while) and resumed. */
interface MessageLifecycleListener {
    fun onMessagePaused()

    fun onMessageResumed()
}
