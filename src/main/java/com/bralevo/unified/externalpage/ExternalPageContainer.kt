package com.bralevo.unified.externalpage

/** The screen that hosts external pages; a page asks it to close itself. */
interface ExternalPageContainer {
    fun onCloseScreen()
}
