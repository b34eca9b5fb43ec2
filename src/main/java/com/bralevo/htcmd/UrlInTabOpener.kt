package com.bralevo.htcmd

/** A screen that opens a url in a custom tab. */
interface UrlInTabOpener {
    fun loadUrlInCustomTab(url: String)
}
