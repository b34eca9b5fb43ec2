package com.bralevo.unified.debug

/** The screen that starts the chosen content checks; it enables its start button while any is chosen. */
interface TestStarter {
    fun validateStartButton()
}
