/*
 * Hosts a server engagement popup in a DialogFragment by forwarding the fragment's lifecycle calls
 * to an EngagementDialogDelegate, which is built in onCreate from the JSON kept in the arguments.
 * The delegate builds both the dialog and its content view. It reaches back into the fragment
 * through IEngagementDialogFragment for the dialog, the activity and dismissal. The listener is
 * set on the instance by newInstance and is not stored in the arguments bundle.
 */
package com.bralevo.unified.dialogs.popupmessages

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bralevo.unified.commons.dialogs.CommonDialogs

/**
 * A server engagement popup: hosts an [EngagementDialogDelegate] built from the popup's
 * DialogInfo JSON. The listener hears when the popup's view exists and when it closes, by the
 * fragment's tag (the dialog id).
 */
class EngagementDialogFragment : DialogFragment(), IEngagementDialogFragment {

    private lateinit var delegate: EngagementDialogDelegate
    private var listener: CommonDialogs.EngagementDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate must exist before onCreateDialog and onCreateView, since both call it. A
        // missing JSON argument becomes an empty string here rather than failing.
        delegate = EngagementDialogDelegate(this, requireArguments().getString(KEY_JSON) ?: "", lifecycleScope)
        delegate.onCreate()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = delegate.onCreateDialog()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        delegate.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegate.onViewCreated(view)
        // The listener hears about the view only after the delegate has finished setting it up.
        listener?.onViewCreated()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener receives the fragment's tag, or an empty string when the fragment was shown
        // without a tag.
        listener?.onClose(tag ?: "")
    }

    override fun getDialog1(): Dialog = requireDialog()

    override fun getFragmentActivity(): FragmentActivity = requireActivity()

    override fun dismissFragmentAllowingStateLoss() = dismissAllowingStateLoss()

    companion object {
        private const val KEY_JSON = "engagement_dialog_json"

        fun newInstance(json: String, listener: CommonDialogs.EngagementDialogListener?) =
            EngagementDialogFragment().apply {
                arguments = Bundle().apply { putString(KEY_JSON, json) }
                this.listener = listener
            }
    }
}
