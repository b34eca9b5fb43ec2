package com.bralevo.unified.dialogs.ageverification

/** An age verification screen the activity may close (after the player has been verified). */
interface AgeVerificationClosable {
    fun close()
}
