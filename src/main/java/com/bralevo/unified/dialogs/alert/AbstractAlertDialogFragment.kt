package com.bralevo.unified.dialogs.alert

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The dialog fragment an [Alert] lives in: the alert reads its host, arguments and parent through
 * these members and closes it through [dismissFragmentAllowingStateLoss].
 */
abstract class AbstractAlertDialogFragment : DialogFragment() {

    abstract fun getAlert(): Alert

    abstract val fragmentParent: Fragment?

    abstract val fragmentArguments: Bundle?

    abstract val fragmentActivity: FragmentActivity

    abstract fun setFragmentCancelable(value: Boolean)

    abstract fun dismissFragmentAllowingStateLoss()
}
