package com.bralevo.unified.common

/** A screen whose back button can be locked while work that must not be left is running. */
interface LockBackButtonInterface {
    fun lockBackButton(lock: Boolean)
}
