package com.bralevo.unified.externalpage

/** A chrome client with its own back history (e.g. a popup web view) that back navigation consults first. */
interface NavigableChromeClient {
    fun canGoBack(): Boolean
    fun goBack()
}
