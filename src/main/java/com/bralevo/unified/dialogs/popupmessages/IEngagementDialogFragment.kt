package com.bralevo.unified.dialogs.popupmessages

import android.app.Dialog
import androidx.fragment.app.FragmentActivity

/** The dialog fragment an [EngagementDialogDelegate] draws into. */
interface IEngagementDialogFragment {
    fun getDialog1(): Dialog

    fun getFragmentActivity(): FragmentActivity

    fun dismissFragmentAllowingStateLoss()
}
