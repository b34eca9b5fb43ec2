package com.bralevo.unified.commons.webkit

/** Runs JavaScript in a page's web view. */
interface JSExecutor {
    fun executeJs(js: String)
}
