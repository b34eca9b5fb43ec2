package com.bralevo.middle.features.toastermessage

import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Which dialogs are on screen (by fragment manager and tag), so toasters wait until none is.
 */
object DialogsBehaviorUtil {

    private val shownDialogs = mutableSetOf<Pair<Int, String?>>()

    val isDialogShownMutableFlow = MutableStateFlow(false)

    @Synchronized
    fun setDialogStatus(isShown: Boolean, fragmentManager: FragmentManager, tag: String?) {
        val key = System.identityHashCode(fragmentManager) to tag
        if (isShown) shownDialogs.add(key) else shownDialogs.remove(key)
        isDialogShownMutableFlow.value = shownDialogs.isNotEmpty()
    }

    fun isDialogShown(): Boolean = isDialogShownMutableFlow.value
}
