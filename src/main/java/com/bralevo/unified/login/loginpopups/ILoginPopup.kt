package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.userservice.LoginEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * One popup of the after-login queue. LoginPopupsManagerImpl asks each popup for an entry on
 * every login event, or collects the entries it raises itself through showPopupEvent, and shows
 * them one at a time, lowest priority first.
 */
interface ILoginPopup : Comparable<ILoginPopup> {
    val priority: Int
    val dialogId: Int
    val showPopupEvent: Flow<Pair<ILoginPopup, DialogData>>?

    /** The scope a popup collects its own events in, if it has one. */
    val scope: CoroutineScope?
        get() = null

    fun subscribe()
    fun unSubscribe()

    /** The entry to queue for this event, or null when the popup has nothing to show. */
    fun obtainPopupFromLoginEvent(loginEvent: LoginEvent): Pair<ILoginPopup, DialogData>? = null

    fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData)
    fun hideDialog(fragmentManager: FragmentManager)
    fun onButtonClick(buttonId: Int, bundle: Bundle?)

    override fun compareTo(other: ILoginPopup): Int = priority.compareTo(other.priority)
}
