package com.bralevo.htcmd

/** Starts the pending login of a page; true when a login was started. */
interface LoginCheck {
    fun loginIfNeeded(): Boolean
}
