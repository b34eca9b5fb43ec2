package com.bralevo.middle.features.fragmentname

/**
 * The names of the screens on display, the last resumed one on top.
 */
object ScreenNameHelper {

    private val screenNames = mutableListOf<String>()

    val currentScreenName: String?
        @Synchronized get() = screenNames.lastOrNull()

    @Synchronized
    fun registerScreenName(screenName: String?) {
        if (screenName == null) return
        screenNames.remove(screenName)
        screenNames.add(screenName)
    }

    @Synchronized
    fun unregisterScreenName(screenName: String?) {
        screenNames.remove(screenName)
    }

    @Synchronized
    fun clear() {
        screenNames.clear()
    }
}
