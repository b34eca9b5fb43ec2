package com.bralevo.htcmd

/** A screen whose title a page may change. */
interface TitleView {
    fun setTitle(title: String?)
}
