package com.bralevo.unified.navigation

/** A screen that runs an action once its content has been laid out. */
interface PostActionNavigator {
    fun postAction(callback: () -> Unit)
}
