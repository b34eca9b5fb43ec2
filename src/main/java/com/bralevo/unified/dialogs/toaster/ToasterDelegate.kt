package com.bralevo.unified.dialogs.toaster

import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.features.toastermessage.ToasterMessageManagerImpl
import kotlinx.coroutines.CoroutineScope

/**
 * The toaster list on a screen, as its busy-flow handlers see it: the list's adapter, the scope
 * they run in, and what to do with a toaster action that was put off while a game was busy.
 */
interface ToasterDelegate {
    val adapter: RecyclerView.Adapter<*>

    val uiScope: CoroutineScope

    /** True while a game round or autoplay runs; toaster actions wait meanwhile. */
    var isAutoPlay: Boolean

    val toasterManager: ToasterMessageManagerImpl?

    /** Takes the toaster at [index] of the visible ones off the list. */
    fun onMessageRemoved(index: Int)

    /** Runs a toaster button's action. */
    fun doAction(action: String)
}
