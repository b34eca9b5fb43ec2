/*
 * Models the toasts shown at the bottom of the screen as a sealed, parcelable hierarchy. Each
 * variant fills the shared text fields and returns a typed actionData payload for acting on the
 * toast.
 */
package com.bralevo.middle.bottomtoast

import android.net.Uri
import android.os.Parcelable

import com.bralevo.unified.commons.game.LaunchGameParams

import kotlinx.android.parcel.Parcelize

sealed class BottomToastMessage<T : Any>(
    open val title: String? = null,
    open val message: String? = null,
    open val imageUri: Uri? = null
) : Parcelable {
    /**
     * Typed payload for the toast's action. Each subclass returns one of its own constructor
     * values.
     */
    abstract val actionData: T

    @Suppress("EXPERIMENTAL_API_USAGE")
    @Parcelize
    data class InboxMessage(
        val messageId: String,
        override val title: String,
        override val message: String,
    ) : BottomToastMessage<String>() {
        override val actionData: String
            get() = messageId
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    @Parcelize
    data class DownloadedGame(
        val gameLaunchGameParams: LaunchGameParams,
        override val title: String,
        override val message: String,
        override val imageUri: Uri
    ) : BottomToastMessage<LaunchGameParams>() {
        override val actionData: LaunchGameParams
            get() = gameLaunchGameParams

        companion object {
            const val STYLE = "toast:recently_downloaded_toast"
        }
    }
}
