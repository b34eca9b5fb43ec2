package com.bralevo.middle.promotions

/** A banner carousel's state: whether it scrolls by itself, the page shown and the login state then. */
data class DataContainer(val isScrollEnable: Boolean, val lastVisibleItem: Int, val isLogin: Boolean)
