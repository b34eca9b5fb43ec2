/*
 * Adapts a fragment's lifecycle onto an Alert, which does the real work: view and dialog creation,
 * configuration changes, resume, pause, state saving and dismissal are each passed on to the
 * alert, most of them after the fragment's own handling. The base class reaches the alert, parent,
 * arguments and activity through the overridden accessors. Attaching and detaching also record in
 * DialogsBehaviorUtil whether this dialog, keyed by the parent fragment manager and tag, is
 * present.
 */
package com.bralevo.unified.dialogs.alert

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bralevo.middle.features.toastermessage.DialogsBehaviorUtil

open class AlertDialogFragmentSupport : AbstractAlertDialogFragment() {

    override fun getAlert() = alert

    override val fragmentParent get() = parentFragment

    override val fragmentArguments get() = arguments

    /**
     * requireActivity throws when the fragment is not attached, so this accessor only works
     * between attach and detach.
     */
    override val fragmentActivity get() = requireActivity()

    /**
     * This sets the fragment's cancelable flag and, once the dialog exists, cancel-on-touch-outside.
     */
    override fun setFragmentCancelable(value: Boolean) {
        isCancelable = value
        dialog?.setCanceledOnTouchOutside(value)
    }

    override fun dismissFragmentAllowingStateLoss() {
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = alert.onCreateView(inflater, container, savedInstanceState)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        alert.onConfigurationChanged(view, newConfig)
    }

    override fun onResume() {
        super.onResume()
        alert.onResume()
    }

    override fun onPause() {
        super.onPause()
        alert.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        alert.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        alert.onActivityCreated(savedInstanceState)
    }

    /**
     * The dialog itself is built by the alert, and the superclass version is not called.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) =
        alert.onCreateDialog(savedInstanceState)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        alert.onDismiss(dialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Flags the dialog as present under this tag in the parent fragment manager, and onDetach
        // clears the flag again.
        DialogsBehaviorUtil.setDialogStatus(
            true,
            this.parentFragmentManager,
            tag
        )
    }

    override fun onDetach() {
        super.onDetach()
        DialogsBehaviorUtil.setDialogStatus(
            false,
            this.parentFragmentManager,
            tag
        )
    }


    /**
     * The alert is created with the fragment, so every accessor and callback above shares this
     * single alert.
     */
    private val alert = Alert(this, true)
}
